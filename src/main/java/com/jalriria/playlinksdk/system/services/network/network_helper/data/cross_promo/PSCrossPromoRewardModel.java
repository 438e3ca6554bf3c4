/*
 * Holds the list of reward coupon entries found under the JSON key "coupons". Its getter returns
 * that same list object.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PSCrossPromoRewardModel {

    @SerializedName("coupons")
    @Expose
    public ArrayList<PSCrossPromoRewardCouponsModel> coupons;

    /**
     * The list is kept by reference rather than copied, so the caller and this model share it.
     */
    public PSCrossPromoRewardModel(ArrayList<PSCrossPromoRewardCouponsModel> coupons){
        this.coupons = coupons;
    }

    public ArrayList<PSCrossPromoRewardCouponsModel> getCouponsValue() {
        return coupons;
    }
}
