/*
 * OkHttp interceptor that passes only HTTP 200 responses through and throws a RequestException for
 * every other status.
 */
package com.jalriria.rewardsstore_sdk.netcore

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkRequestInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        // Any other code throws, including other 2xx codes such as 201 or 204.
        if (response.code != 200) {
            throw RequestException(response)
        }

        return response
    }
}
