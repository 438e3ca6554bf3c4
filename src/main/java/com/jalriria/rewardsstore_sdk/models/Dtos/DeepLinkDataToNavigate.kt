/*
 * Carries a deep link's type, section and id for navigation.
 */
package com.jalriria.rewardsstore_sdk.models.Dtos

data class DeepLinkDataToNavigate(
    val type: String,
    val section: String,
    val id: String,
)
