/*
 * Holds mutable login result fields. Each is nullable and defaults to null, so any subset can be
 * filled, for example only sessionJwt.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

@Suppress("unused")
class LoginResponse(
    var sessionJwt: String? = null,
    var facebookId: String? = null,
    var appleId: String? = null,
    var googleId: String? = null,
    var jalriRiaGuestId: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null,
    var playerId: String? = null,
    var psUserIdentityTypeIOSAdvertiserId: String? = null
)
