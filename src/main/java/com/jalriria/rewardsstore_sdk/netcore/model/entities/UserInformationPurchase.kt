/*
 * Mutable holder for name, contact and address fields, all nullable strings that default to null.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

data class UserInformationPurchase( var FirstName: String? = null,
    var LastName: String? = null,
    var Email: String? = null,
    var Phone: String? = null,
    var Address: String? = null,
    var Address2: String? = null,
    var City: String? = null,
    var Country: String? = null,
    var State: String? = null,
    var Zip: String? = null)
