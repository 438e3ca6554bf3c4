/*
 * Stateless adapter: each identifier read calls PlayLinkSDK.attribution() afresh, so it returns
 * whatever that call yields at that moment.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.api.PSDomainAttribution;

/**
 * Forwards each attribution call unchanged to PlayLinkSDK.attribution().
 */
public class PlayLinkUnityProxyAttribution implements PSDomainAttribution {
    @Override
    public String attributionNetworkID() {
        return PlayLinkSDK.attribution().attributionNetworkID();
    }

    @Override
    public String attributionDeviceIdentifier() {
        return PlayLinkSDK.attribution().attributionDeviceIdentifier();
    }
}
