/*
 * Holds an IP lookup reply; every field is nullable and defaults to null.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

class GetIPResponse(
    var success: String? = null,
    var ip: String? = null,
    var type: String? = null)
