/*
 * Forwards VIP tier changes to PlayLinkSDK.myVIP(). The ...Long variants accept a time in epoch
 * seconds and turn it into a Date before delegating.
 */
package com.jalriria.playlinksdk;

import androidx.annotation.NonNull;

import com.jalriria.playlinksdk.api.PSDomainMyVIP;

import java.util.Date;

public class PlayLinkUnityProxyMyVip implements PSDomainMyVIP {
    
    @Override
    public void tierDown(long tierId, @NonNull Date downgradeDate) {
        PlayLinkSDK.myVIP().tierDown(tierId, downgradeDate);
    }

    /**
     * The seconds are multiplied by 1000 to get the milliseconds that Date expects. For example,
     * 90 becomes new Date(90000). Values above about 9.2e15 seconds overflow the long product.
     */
    public void tierDownLong(long tierId, long downgradeDate) {
        tierDown(tierId, new Date(downgradeDate *1000L));
    }

    @Override
    public void tierUp(long tierId, @NonNull Date upgradeDate) {
        PlayLinkSDK.myVIP().tierUp(tierId, upgradeDate);
    }

    /**
     * Same seconds-to-milliseconds conversion as tierDownLong, then delegates to tierUp.
     */
    public void tierUpLong(long tierId, long upgradeDate) {
        tierUp(tierId, new Date(upgradeDate *1000L));
    }

}
