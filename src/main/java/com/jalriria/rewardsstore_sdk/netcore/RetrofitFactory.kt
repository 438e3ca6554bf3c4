/*
 * Builds OkHttp clients with timeouts, the status-checking interceptor and optional body logging,
 * stores them in a shared map keyed by tag, and creates Retrofit instances bound to a stored
 * client. A client must be registered under a tag, through addHttpClient or createDefaultClient,
 * before retrofit is called with that tag, or retrofit throws. The map lives in the companion
 * object, so every caller shares the same clients.
 */
package com.jalriria.rewardsstore_sdk.netcore

import com.jalriria.rewardsstore_sdk.utils.JsonUtils
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitFactory {
    companion object {
        /**
         * Adding a client under an existing tag replaces the earlier one.
         */
        var httpClients: MutableMap<String, OkHttpClient> = HashMap()

        fun addHttpClient(
            tag: String,
            httpClient: OkHttpClient,
        ) {
            httpClients[tag] = httpClient
        }

        fun createDefaultClient() {
            addHttpClient("CLIENT_DEFAULT", getHttpClient(true).build())
        }

        /**
         * Uses 35 seconds each for connect, read and write.
         */
        fun getHttpClient(logging: Boolean): OkHttpClient.Builder =
            getHttpClient(
                35L,
                35L,
                35L,
                logging,
            )

        fun getHttpClient(
            connectTimeout: Long,
            readTimeout: Long,
            writeTimeout: Long,
            logging: Boolean,
        ): OkHttpClient.Builder {
            val okClient = OkHttpClient.Builder()
            okClient.connectTimeout(connectTimeout, TimeUnit.SECONDS)
            okClient.readTimeout(readTimeout, TimeUnit.SECONDS)
            okClient.writeTimeout(writeTimeout, TimeUnit.SECONDS)

            // This interceptor is added before the logger, so it wraps it. With logging on, a
            // non-200 response is logged before this interceptor throws.
            okClient.addInterceptor(NetworkRequestInterceptor())

            if (logging) {
                val interceptor = HttpLoggingInterceptor()
                // BODY level logs request and response headers and bodies.
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
                okClient.addInterceptor(interceptor)
            }

            return okClient
        }

        fun retrofit(
            baseUrl: String,
            tag: String,
        ): Retrofit {
            // Throws a plain Exception when no client is stored under tag.
            if (httpClients.isEmpty() || !httpClients.containsKey(tag)) {
                throw Exception("Add a HttpClient first or validate your tag")
            }

            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getAllowMalformedGsonRef()))
                .client(httpClients[tag]!!)
                .baseUrl(baseUrl)
                .build()
        }
    }
}
