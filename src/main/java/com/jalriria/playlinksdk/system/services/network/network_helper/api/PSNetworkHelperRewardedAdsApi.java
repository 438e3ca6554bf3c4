package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;

import s9.b_2;

import v9.o_2;
import v9.t_2;

/**
 * Network helper api request class for the rewarded ads api
 */
public interface PSNetworkHelperRewardedAdsApi {

    /**
     * The end point for client ad verification
     * @param placementName The placement name of the ad.
     * @return Returns object with whether the ad can be redeemed
     */
    @o_2( "admon/verify" )
    b_2<RewardedAdsVerifyModel> verifyAd( @t_2( "placementName" ) String placementName );

    /**
     * The end point for redeeming an ad associated with a client
     * @param placementName The placement name of the ad.
     * @param eventId The event id of the ad.
     * @return Returns object with whether the ad can no longer be redeemed.
     */
    @o_2( "admon/redeem" )
    b_2<PSAdRewardRedeemResultModel> redeemAd( @t_2( "placementName" ) String placementName, @t_2( "eventId" ) String eventId );

}
