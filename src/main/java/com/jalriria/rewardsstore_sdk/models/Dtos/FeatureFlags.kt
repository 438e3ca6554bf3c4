/*
 * Serializable feature switches. customSupport is not in the constructor and starts false.
 */
package com.jalriria.rewardsstore_sdk.models.Dtos

import kotlinx.serialization.Serializable

@Serializable
data class FeatureFlags(
    var loyaltyLogin: Boolean,
    var brazeBlocker: Boolean,
    var orientation: String?,
    var useGpsLocation: Boolean?
) {
    var customSupport: Boolean = false
}
