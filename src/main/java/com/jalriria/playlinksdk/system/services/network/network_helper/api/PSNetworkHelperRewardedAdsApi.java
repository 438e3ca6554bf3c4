package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;

import retrofit2.Call;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Network helper api request class for the rewarded ads api
 */
public interface PSNetworkHelperRewardedAdsApi {

    /**
     * The end point for client ad verification
     * @param placementName The placement name of the ad.
     * @return Returns object with whether the ad can be redeemed
     */
    @POST( "admon/verify" )
    Call<RewardedAdsVerifyModel> verifyAd( @Query( "placementName" ) String placementName );

    /**
     * The end point for redeeming an ad associated with a client
     * @param placementName The placement name of the ad.
     * @param eventId The event id of the ad.
     * @return Returns object with whether the ad can no longer be redeemed.
     */
    @POST( "admon/redeem" )
    Call<PSAdRewardRedeemResultModel> redeemAd( @Query( "placementName" ) String placementName, @Query( "eventId" ) String eventId );

}
