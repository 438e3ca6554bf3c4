package com.jalriria.rewardsstore_sdk.netcore.model.entities

/**
 * A failed request: the HTTP status as text (null when there was no response) and its message.
 */
data class CustomError(val code: String?, val message: String)
