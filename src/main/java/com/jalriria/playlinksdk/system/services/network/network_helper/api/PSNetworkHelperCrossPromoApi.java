package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import q8.z;

import v9.a_2;
import v9.b_2;
import v9.f;
import v9.o_2;
import v9.s_2;
import v9.t_2;

/**
 * Network helper api request class for the cross promo api endpoints
 */
public interface PSNetworkHelperCrossPromoApi {

    /**
     * Get the details for the Cross promo customer view widget.
     * @param platform The platform this application is currently running on
     * @return Returns an object containing the link and campaign ID needed for the cross promo
     * customer view widget.
     */
    @f( "xpromo/placements" )
    s9.b_2<PSCrossPromoLinkResultModel> getCrossPromoLink( @t_2( "platform" ) String platform );

    /**
     * Get the details for the Cross promo customer view widget.
     * @param platform The platform this application is currently running on
     * @param installDate The install date
     * @param lastPurchaseDate The last purchase date
     * @param lifeTimePurchase The lifetime purchase value
     * @return Returns an object containing the link and campaign ID needed for the cross promo
     * customer view widget.
     */
    @f( "xpromo/placements" )
    s9.b_2<PSCrossPromoLinkResultModel> getCrossPromoLinkWithParams( @t_2( "platform" ) String platform,
                                                                   @t_2( "installDate" ) String installDate,
                                                                   @t_2( "lastPurchaseDate" ) String lastPurchaseDate,
                                                                   @t_2( "lifetimePurchase" ) String lifeTimePurchase );

    /**
     * Get any unclaimed rewards for the client jwt.
     * @return Returns the cross promo reward details for the jwt user.
     */
    @f( "xpromo/rewards" )
    s9.b_2<PSCrossPromoRewardModel> getCrossPromoRewards();

    /**
     * Save a reward for this jwt.
     * @param body   Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @o_2( "xpromo/rewards" )
    s9.b_2<Void> saveCrossPromoReward( @a_2 z body );

    /**
     * Delete a cross promo reward.
     * @param crossPromoId The crossPromoId to delete for this user
     * @return Returns if it was a successful call and no response body
     */
    @b_2( "xpromo/rewards/{id}" )
    s9.b_2<Void> deleteCrossPromoReward( @s_2( "id" ) String crossPromoId);
}
