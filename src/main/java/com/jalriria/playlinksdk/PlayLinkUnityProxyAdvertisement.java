/*
 * Adapts the advertisement domain for callers that pass ad types as ints and payloads as encoded
 * strings, converting them with Converters; every call ends by forwarding to PlayLinkSDK.ads().
 * Interface methods delegate directly, while the int and string overloads convert their arguments
 * and then call the typed overload.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainAdvertisement;
import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;

import java.util.HashMap;

public class PlayLinkUnityProxyAdvertisement implements PSDomainAdvertisement {

    @Override
    public String getCampaignName() {
        return PlayLinkSDK.ads().getCampaignName();
    }

    @Override
    public void viewAttempt() {
        PlayLinkSDK.ads().viewAttempt();
    }

    @Override
    public void viewComplete() {
        PlayLinkSDK.ads().viewComplete();
    }

    @Override
    public void viewAttempt(PSAdvertisementAdsType adsType) {
        PlayLinkSDK.ads().viewAttempt(adsType);
    }

    @Override
    public void viewComplete(PSAdvertisementAdsType adsType) {
        PlayLinkSDK.ads().viewComplete(adsType);
    }

    /**
     * Converts the int to an ad type through Converters, then calls the typed overload.
     */
    public void viewAttempt(int adsType) {
        this.viewAttempt(Converters.parseAdvertisementAdsType(adsType));
    }

    public void viewComplete(int adsType) {
        this.viewComplete(Converters.parseAdvertisementAdsType(adsType));
    }

    /**
     * The primitive cpm is autoboxed to Double, so this resolves to the Double overload below
     * rather than calling itself again.
     */
    public void viewComplete(double cpm, String placement, String adSource, int adsType) {
        this.viewComplete(cpm, placement, adSource, Converters.parseAdvertisementAdsType(adsType));
    }

    @Override
    public void viewComplete(Double cpm, String placement, String adSource, PSAdvertisementAdsType adsType) {
        PlayLinkSDK.ads().viewComplete(cpm, placement, adSource, adsType);
    }

    /**
     * The payload string is decoded into a string-to-string HashMap before it is forwarded.
     */
    public void viewComplete(String payload, int adsType) {
        this.viewComplete(Converters.decodeHashMapStrStr(payload), Converters.parseAdvertisementAdsType(adsType));
    }

    @Override
    public void viewComplete(HashMap<String, String> payload, PSAdvertisementAdsType adsType) {
        PlayLinkSDK.ads().viewComplete(payload, adsType);
    }
}
