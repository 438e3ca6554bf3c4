package com.jalriria.rewardsstore_sdk.utils

/**
 * Values are lower case: stored deep links are lowercased before they are compared with them.
 */
enum class DeepLinkType(val value: String) {
    HOME("home"), WALLET("wallet"), ACCOUNT("account"), SECTION("section"), AWARD("award")
}
