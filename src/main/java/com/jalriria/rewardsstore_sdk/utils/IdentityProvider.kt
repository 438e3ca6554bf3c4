/*
 * Identity providers; the one case, Anonymous, holds the text anonymous.
 */
package com.jalriria.rewardsstore_sdk.utils

enum class IdentityProvider(val value: String) {
    Anonymous("anonymous")
}
