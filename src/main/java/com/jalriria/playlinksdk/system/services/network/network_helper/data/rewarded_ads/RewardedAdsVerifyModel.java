package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import c3.a_2;
import c3.c;

/**
 * Holds the verification result for one ad watch. The ids are stored as passed, with no check for
 * null or empty values.
 */
public class RewardedAdsVerifyModel
{
    @a_2
    @c("adWatch")
    public String adWatch;

    @a_2
    @c("eventId")
    public String eventId;

    @a_2
    @c("valid")
    public boolean valid;

    public RewardedAdsVerifyModel(String adWatch, String eventId, boolean valid) {
        this.adWatch = adWatch;
        this.eventId = eventId;
        this.valid = valid;
    }

    public String getAdWatch()  {
        return adWatch;
    }

    public String getEventId()  {
        return eventId;
    }

    public boolean isValid() {
        return valid;
    }
}
