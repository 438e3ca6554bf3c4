/*
 * Carries the result of redeeming an ad reward as Gson reads it from JSON: the key "serverPayload"
 * fills payload and "success" fills success, and both fields are public as well as having getters.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSAdRewardRedeemResultModel {

    @Expose
    @SerializedName("serverPayload")
    public String payload;

    @Expose
    @SerializedName("success")
    public boolean success;

    public PSAdRewardRedeemResultModel(String payload, boolean success) {
        this.payload = payload;
        this.success = success;
    }

    public String getPayload() {
        return payload;
    }

    public boolean isSuccess() {
        return success;
    }
}
