/*
 * Groups a coupon's fields (an error string, name, id, reward entries, a redemption flag, an app
 * id and a server payload) into one Gson-mapped object. The constructor stores each argument
 * unchanged, and each getter returns the stored value or reference with no defaulting.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonObject;

import java.util.List;

public class PSCouponDataModel {

    @SerializedName("error")
    @Expose
    public String error;

    @SerializedName("couponName")
    @Expose
    public String couponName;

    @SerializedName("couponId")
    @Expose
    public String couponId;

    /**
     * Each reward stays a raw Gson JsonObject instead of a typed model, so readers must look up
     * its properties by key and handle absent keys themselves.
     */
    @SerializedName("rewardsInfo")
    @Expose
    public List<JsonObject> rewardsInfo;

    /**
     * This field is a primitive, so when Gson fills the object from JSON that lacks this key, the
     * value stays false rather than null.
     */
    @SerializedName("redemptionSuccessful")
    @Expose
    public boolean redemptionSuccessful;

    @SerializedName("appId")
    @Expose
    public String appId;

    @SerializedName("serverPayload")
    @Expose
    public String serverPayload;

    /**
     * The nullness annotations are checked only by tooling. Any argument, null included, is stored
     * as given, and the rewards list is kept by reference rather than copied.
     */
    public PSCouponDataModel(@NonNull String error,
                             @NonNull String couponName,
                             @Nullable String couponId,
                             @Nullable List<JsonObject> rewardsInfo,
                             @NonNull boolean redemptionSuccessful,
                             @NonNull String appId,
                             @NonNull String serverPayload){

        this.error = error;
        this.couponName = couponName;
        this.couponId = couponId;
        this.rewardsInfo = rewardsInfo;
        this.redemptionSuccessful = redemptionSuccessful;
        this.appId = appId;
        this.serverPayload = serverPayload;
    }

    @NonNull
    public String getAppId() {
        return appId;
    }

    @NonNull
    public String getCouponId() {
        return couponId;
    }

    @NonNull
    public String getCouponName() {
        return couponName;
    }

    @NonNull
    public String getError() {
        return error;
    }

    @NonNull
    public boolean getRedemptionSuccessful() {
        return redemptionSuccessful;
    }

    @NonNull
    public List<JsonObject> getRewardsInfo() {
        return rewardsInfo;
    }

    @NonNull
    public String getServerPayload() {
        return serverPayload;
    }
}
