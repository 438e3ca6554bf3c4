/*
 * Carries blocker offer lists grouped under integer priority keys for one app partner, and prints
 * itself as pretty JSON.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import com.google.gson.GsonBuilder

data class BrazeBlockerOffer(
    val prioritizedBlockers: Map<Int, List<BrazeBlockerDto>>,
    val appPartnerId: String
) {
    override fun toString(): String {
       return GsonBuilder().setPrettyPrinting().create().toJson(this)
    }
}
