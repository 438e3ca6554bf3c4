package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import q8.z;

import s9.b_2;

import v9.a_2;
import v9.o_2;

/**
 * Network helper api request class for the user service
 */
public interface PSNetworkHelperUserServiceApi {

    /**
     * The end point for the user login service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @o_2( "user/login" )
    b_2<Void> sendLoginEvent(@a_2 z body );

    /**
     * The end point for the user level service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @o_2( "user/level" )
    b_2<Void> sendGameLevelEvent(@a_2 z body );

    /**
     * The end point for the user purchase service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @o_2( "user/purchase" )
    b_2<Void> sendPurchaseEvent(@a_2 z body );

    /**
     * The end point for the user daily spend service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @o_2( "user/spend" )
    b_2<Void> sendDailySpendEvent(@a_2 z body );

    /**
     * The end point for the user custom service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @o_2( "user/custom" )
    b_2<Void> sendCustomEvent(@a_2 z body );

    /**
     * The end point for the user campaign service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @o_2( "user/campaign" )
    b_2<Void> sendCampaignEvent(@a_2 z body );

}
