/*
 * Holds a VIP tier and its duration in days, both nullable.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

class MyVIPStatus(
    var Tier: Int? = null,
    var DurationDays : Int? = null)
