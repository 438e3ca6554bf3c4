package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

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
    @GET( "xpromo/placements" )
    retrofit2.Call<PSCrossPromoLinkResultModel> getCrossPromoLink( @Query( "platform" ) String platform );

    /**
     * Get the details for the Cross promo customer view widget.
     * @param platform The platform this application is currently running on
     * @param installDate The install date
     * @param lastPurchaseDate The last purchase date
     * @param lifeTimePurchase The lifetime purchase value
     * @return Returns an object containing the link and campaign ID needed for the cross promo
     * customer view widget.
     */
    @GET( "xpromo/placements" )
    retrofit2.Call<PSCrossPromoLinkResultModel> getCrossPromoLinkWithParams( @Query( "platform" ) String platform,
                                                                   @Query( "installDate" ) String installDate,
                                                                   @Query( "lastPurchaseDate" ) String lastPurchaseDate,
                                                                   @Query( "lifetimePurchase" ) String lifeTimePurchase );

    /**
     * Get any unclaimed rewards for the client jwt.
     * @return Returns the cross promo reward details for the jwt user.
     */
    @GET( "xpromo/rewards" )
    retrofit2.Call<PSCrossPromoRewardModel> getCrossPromoRewards();

    /**
     * Save a reward for this jwt.
     * @param body   Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @POST( "xpromo/rewards" )
    retrofit2.Call<Void> saveCrossPromoReward( @Body RequestBody body );

    /**
     * Delete a cross promo reward.
     * @param crossPromoId The crossPromoId to delete for this user
     * @return Returns if it was a successful call and no response body
     */
    @DELETE( "xpromo/rewards/{id}" )
    retrofit2.Call<Void> deleteCrossPromoReward( @Path( "id" ) String crossPromoId);
}
