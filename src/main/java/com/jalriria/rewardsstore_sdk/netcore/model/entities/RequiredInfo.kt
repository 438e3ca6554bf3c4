/*
 * Serializable pair of nullable flags, Address and Email, each defaulting to null.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import kotlinx.serialization.Serializable

@Serializable
data class RequiredInfo(
    var Address: Boolean?=null,
    var Email: Boolean?=null
)
