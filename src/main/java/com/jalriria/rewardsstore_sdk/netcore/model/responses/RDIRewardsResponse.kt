/*
 * Holds one reward offer decoded by kotlinx.serialization. Since no property sets its own serial
 * name, each input key must match a property name exactly, capital first letter included. The
 * class has no logic and only carries the decoded values for callers to read.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.responses

import com.jalriria.rewardsstore_sdk.netcore.model.entities.RequiredInfo
import kotlinx.serialization.Serializable

/**
 * Properties declared with = null may be absent from the input and then decode as null. Properties
 * with no default, even nullable ones such as AwardID, must be present under the default decoding
 * rules. Price and RequiredInfo also cannot be null, so a missing or null value for either makes
 * decoding throw.
 */
@Serializable
class RDIRewardsResponse (
    val IsPremium    : Boolean?,
    val AwardID      : Int?,
    val OfferID      : Int?,
    val TypeID       : Int?,
    val TypeSortOrder: Int?,
    val PartnerId    : Int?,
    val PropertyId   : Int?,

    val PartnerName: String? = null,
    val Title: String? = null,
    val ShortDescription: String? = null,
    val SubTitle: String? = null,
    val SubTitle2: String? = null,
    val SnipeText: String? = null,
    val SnipeCategory: String? = null,
    val ImageURL: String? = null,
    val Featured     : Boolean?,
    val Quantity     : Int?,
    val Price        : Double,
    val LocationName: String? = null,
    val Duration     : Int?,
    val PlayerLimit  : Int?,
    val UnlockLevel  : Int?,
    val ExpireTime   : String?,
    val RequiredInfo: RequiredInfo,
    val PriceOverride : String? = null,
    val OutletName: String? = null,
    val PropertyName: String? = null,
    val DestinationId: String? = null,
    val CollectionId: String? = null,
    val LoyaltyProgramName: String? = null,
    val AllowAutoRedeem : Boolean?,
    val RewardGiveAwayType : String? = null,
    val IsGiveAway: Boolean?,
    val IgnorePartnerRedemptionRules: Boolean?,
    val CanShowToUnqualified : Boolean?,
    val MinVipTier: String? = null,
    val MaxmyVipTierLevelId: String? = null,
    val RedemptionType: String? = null,
    val SortOrder    : Int?,
    val IsFavorite: Boolean?,
    val StrikeOutPrice: String? = null,
    val StrikeOutReason: String? = null,
    val ForwardLink: String? = null,
    val GalleryImageURL: String? = null
)
