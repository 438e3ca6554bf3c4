/*
 * Holds login state, the deep-link target, feature flags and display options. Every field is
 * nullable; lang defaults to "en" and showSplashAnimation to true.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags

class LoginMobile (
    var token: String? = null,
    var success: Boolean? = null,
    var error: String? = null,
    var anonymous: Boolean? = null,
    var ftue: Boolean? = null,
    var anonymousToken: String? = null,
    var environment: String? = null,
    var gameId: String? = null,
    var type: String? = null,
    var section: String? = null,
    var id: String? = null,
    var anonymousLP: Long? = null,
    var featureFlags : FeatureFlags? = null,
    var preload: Boolean? = null,
    var lang: String? = "en",
    var showSplashAnimation: Boolean? = true
)
