/*
 * Contract for reporting ad view attempts and completions, each optionally tagged with an ad type;
 * completions may also carry revenue details or a string map.
 */
package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;

import java.util.HashMap;

/**
 * Advertisement view tracking
 */
public interface PSDomainAdvertisement {

    String getCampaignName();

    void viewAttempt();

    void viewAttempt(PSAdvertisementAdsType adsType);

    void viewComplete();

    void viewComplete(PSAdvertisementAdsType adsType);

    void viewComplete(Double revenue, String currencyCode, String adPlaceId, PSAdvertisementAdsType adsType);

    void viewComplete(HashMap<String, String> dataDictionary, PSAdvertisementAdsType adsType);
}
