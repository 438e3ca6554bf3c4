/*
 * No-op advertisement domain: every view-tracking overload does nothing and the campaign name is
 * null, so callers can use it without recording anything.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainAdvertisement;
import com.jalriria.playlinksdk.enums.PSAdvertisementAdsType;

import java.util.HashMap;

public class StubAdvertisement implements PSDomainAdvertisement {

    @Override
    public String getCampaignName() {
        
        // Callers must handle a null name, since no campaign is ever set here.
        return null;
    }

    @Override
    public void viewAttempt() {
        
    }

    @Override
    public void viewAttempt(PSAdvertisementAdsType psAdsType) {
        
    }

    @Override
    public void viewComplete() {
        
    }

    @Override
    public void viewComplete(PSAdvertisementAdsType psAdsType) {
        
    }

    @Override
    public void viewComplete(Double revenue, String currencyCode, String adPlaceId, PSAdvertisementAdsType psAdsType) {
        
    }

    @Override
    public void viewComplete(HashMap<String, String> dataDictionary, PSAdvertisementAdsType type) {
     
    }

}
