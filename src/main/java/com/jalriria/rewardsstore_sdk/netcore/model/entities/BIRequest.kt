/*
 * Mutable payload for one BI event. Every field defaults to null except type, which is always
 * "bi". When BIRequestFactory builds it, login holds the event name.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

class BIRequest(
    var login: String? = null,
    var ip: String? = null,
    var environment: String? = null,
    var device_os: String? = null,
    var app_name: String? = null,
    var timestamp: String? = null,  // ISO8601
    var client_version_number: String? = null,
    var client_build_number: String? = null,
    var device_id: String? = null,
    var device_make: String? = null,
    var device_model: String? = null,
    var device_os_version: String? = null,
    var reward_sdk_version: String? = null,
    var lang: String? = null,
    val type: String = "bi",
    val game_metadata: String? = null,
)
