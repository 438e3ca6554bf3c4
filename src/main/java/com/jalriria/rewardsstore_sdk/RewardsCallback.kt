/*
 * Receives store-close events, loyalty-point success or error, and a VIP integer value.
 */
package com.jalriria.rewardsstore_sdk

interface RewardsCallback {
    fun onCloseStore(closeReason: String, errorDescription: String, isError: Boolean)
    fun onLoyaltySuccess(loyaltyPoints: Double)
    fun onLoyaltyError(error: String)
    fun onMyVIPSuccess(vip: Int)
}
