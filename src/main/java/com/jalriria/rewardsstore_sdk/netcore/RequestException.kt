/*
 * IOException that carries the failed OkHttp response and uses the response's status message as
 * its own message.
 */
package com.jalriria.rewardsstore_sdk.netcore

import okhttp3.Response
import java.io.IOException

class RequestException(val response: Response) : IOException(response.message)
