package com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads;

import c3.a_2;
import c3.c;

/**
 * Result of redeeming a rewarded ad. The fields are public, so the getters are not the only way to
 * read or change them.
 */
public class PSAdRewardRedeemResultModel {

    @a_2
    @c("serverPayload")
    public String payload;

    @a_2
    @c("success")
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
