/*
 * Holds an optional coordinate pair and IP address, serialized to JSON through the shared Gson
 * that JsonUtils provides.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import com.jalriria.rewardsstore_sdk.utils.JsonUtils

class LocationMobile(
    var latitude: Double? = null,
    var longitude: Double? = null,
    var IPAddress: String? = null) {

    override fun toString(): String {
        return JsonUtils.getGsonRef().toJson(this)
    }
}
