/*
 * Event type names; the one case, ERROR, holds the text error.
 */
package com.jalriria.rewardsstore_sdk.utils

enum class EventType(val value: String) {
    ERROR("error")
}
