package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Network helper api request class for the user service
 */
public interface PSNetworkHelperUserServiceApi {

    /**
     * The end point for the user login service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @POST( "user/login" )
    Call<Void> sendLoginEvent(@Body RequestBody body );

    /**
     * The end point for the user level service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @POST( "user/level" )
    Call<Void> sendGameLevelEvent(@Body RequestBody body );

    /**
     * The end point for the user purchase service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @POST( "user/purchase" )
    Call<Void> sendPurchaseEvent(@Body RequestBody body );

    /**
     * The end point for the user daily spend service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @POST( "user/spend" )
    Call<Void> sendDailySpendEvent(@Body RequestBody body );

    /**
     * The end point for the user custom service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @POST( "user/custom" )
    Call<Void> sendCustomEvent(@Body RequestBody body );

    /**
     * The end point for the user campaign service
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @POST( "user/campaign" )
    Call<Void> sendCampaignEvent(@Body RequestBody body );

}
