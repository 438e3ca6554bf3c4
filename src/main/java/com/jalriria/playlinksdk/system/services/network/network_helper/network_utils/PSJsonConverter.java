package com.jalriria.playlinksdk.system.services.network.network_helper.network_utils;

import com.google.gson.Gson;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;

/**
 * Turns JSON texts from the backend into models.
 */
public class PSJsonConverter {

    /**
     * Throws JsonSyntaxException when the text is not JSON; an empty text gives null.
     */
    public static PSCouponDataModel convertJsonToCouponModel(String json) {
        return new Gson().fromJson(json, PSCouponDataModel.class);
    }
}
