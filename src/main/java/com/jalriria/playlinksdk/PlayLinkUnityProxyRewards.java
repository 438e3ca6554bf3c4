/*
 * Forwards loyalty and purchase events to PlayLinkSDK.rewards() one call per method, with no
 * conversion and no state. Every argument reaches the SDK in the same order and type it arrives
 * in.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainRewards;

public class PlayLinkUnityProxyRewards implements PSDomainRewards {
    @Override
    public void hitLoyalityLock() {
        PlayLinkSDK.rewards().hitLoyalityLock();
    }

    @Override
    public void portalView() {
        PlayLinkSDK.rewards().portalView();
    }

    /**
     * Net and gross dollar amounts are passed as separate doubles in that order, together with the
     * currency string, so swapping them here would report them reversed.
     */
    @Override
    public void purchase(String productId, double netInDollars, double grossInDollars, String currency) {
        PlayLinkSDK.rewards().purchase(productId, netInDollars, grossInDollars, currency);
    }

    @Override
    public void reportLoyalityPointsReceived(double amount) {
        PlayLinkSDK.rewards().reportLoyalityPointsReceived(amount);
    }

    @Override
    public void reportLoyalityPointsSpending(double amount) {
        PlayLinkSDK.rewards().reportLoyalityPointsSpending(amount);
    }

    @Override
    public void reportLoyalityPointsStartBalance(double amount) {
        PlayLinkSDK.rewards().reportLoyalityPointsStartBalance(amount);
    }

}
