/*
 * Lists the close reasons, each with a fixed integer code; Error uses 9, not 5.
 */
package com.jalriria.rewardsstore_sdk.utils

enum class CloseReasons(val code: Int) {
    BackButton(0), Logout(1),
    SocialAuthRequiredApple(2),
    SocialAuthRequiredFacebook(3),
    SocialAuthRequiredGoogle(4),
    Error(9)
}
