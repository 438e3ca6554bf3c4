/*
 * Serializable session response holding the JWT, which is required at construction, plus account
 * and device identifiers that default to empty strings.
 */
package com.jalriria.rewardsstore_sdk.models.Dtos.Auth

import kotlinx.serialization.Serializable

@Serializable
data class AuthenticationResponse(var sessionJwt: String) {
    var facebookId: String = ""
    var appleId: String = ""
    var googleId: String = ""
    var jalririaGuestId: String = ""
    var email: String = ""
    var phoneNumber: String = ""
    var playerId: String = ""
    var psUserIdentityTypeIOSAdvertiserId = ""
}
