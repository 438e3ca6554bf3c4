/*
 * Holds one nullable MyVIPStatus, null unless supplied or assigned later.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

import com.jalriria.rewardsstore_sdk.netcore.model.entities.MyVIPStatus

@Suppress("unused")
class MyVIPResponse(
    var Status: MyVIPStatus? = null
)
