/*
 * Login types, each case holding its text: loyalty or userId.
 */
package com.jalriria.rewardsstore_sdk.utils

enum class LoginType(val value: String) {
    LOYALTY("loyalty"), USER_ID("userId")
}
