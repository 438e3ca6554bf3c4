/*
 * Holds a loyalty amount with message and error text, all nullable and null by default.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

@Suppress("unused")
class LoyaltyResponse(
    var Loyalty: Double? = null,
    var Message: String? = null,
    var ErrorMessage: String? = null
)
