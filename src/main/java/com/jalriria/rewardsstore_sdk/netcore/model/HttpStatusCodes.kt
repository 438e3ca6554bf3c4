/*
 * HTTP status codes by name, each case holding its number.
 */
package com.jalriria.rewardsstore_sdk.netcore.model

enum class HttpStatusCodes(val value: Int) {
    Unauthorized(401)
}
