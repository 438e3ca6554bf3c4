package com.jalriria.rewardsstore_sdk.utils

/**
 * The code is a constructor parameter only, not a property, so it cannot be read back.
 */
enum class CloseReasons(code: Int) {
    BackButton(0), Logout(1),
    SocialAuthRequiredApple(2),
    SocialAuthRequiredFacebook(3),
    SocialAuthRequiredGoogle(4),
    Error(9)
}
