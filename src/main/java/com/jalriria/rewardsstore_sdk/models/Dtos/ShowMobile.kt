/*
 * Serializable deeplink target whose fields default to null, or zero for anonymousLP, when absent
 * from the input.
 */
package com.jalriria.rewardsstore_sdk.models.Dtos

import kotlinx.serialization.Serializable

@Serializable
data class ShowMobile(
    val type: String? = null,
    val section: String? = null,
    val id: String? = null,
    val anonymousLP: Long = 0L
)
