/*
 * Carries a rewarded-ad verification reply that Gson maps from the JSON keys "adWatch", "eventId"
 * and "valid" into fields of the same names. The constructor sets all three, and the getters only
 * read them back.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardedAdsVerifyModel
{
    @Expose
    @SerializedName("adWatch")
    public String adWatch;

    @Expose
    @SerializedName("eventId")
    public String eventId;

    @Expose
    @SerializedName("valid")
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
