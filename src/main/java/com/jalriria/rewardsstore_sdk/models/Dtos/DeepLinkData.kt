/*
 * Holds a deep link's type, section and element id.
 */
package com.jalriria.rewardsstore_sdk.models.Dtos

data class DeepLinkData(
    val deepLinkType: String,
    val deepLinkSection: String,
    val deepLinkElementId: String
)
