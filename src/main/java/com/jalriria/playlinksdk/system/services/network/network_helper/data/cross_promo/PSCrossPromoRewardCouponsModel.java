/*
 * Pairs a reward coupon's "id" with its "coupon_id" for Gson mapping. The two are separate JSON
 * keys held as independent strings.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSCrossPromoRewardCouponsModel {

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("coupon_id")
    @Expose
    public String coupon_id;

    /**
     * The constructor stores both ids unchanged; neither is checked for null or emptiness.
     */
    public PSCrossPromoRewardCouponsModel(String id, String coupon_id) {
        this.id = id;
        this.coupon_id = coupon_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getId() {
        return id;
    }
}
