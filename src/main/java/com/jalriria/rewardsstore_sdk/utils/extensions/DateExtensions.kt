/*
 * Renders a Date as an ISO 8601 UTC timestamp string through formatDate with a fixed pattern.
 */
package com.jalriria.rewardsstore_sdk.utils.extensions

import com.jalriria.rewardsstore_sdk.utils.formatDate
import java.util.Date
import java.util.TimeZone

fun Date.toIso8601UtcString(): String {
    val utcTimeZone = TimeZone.getTimeZone("UTC")
    return formatDate(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        utcTimeZone
    )
}
