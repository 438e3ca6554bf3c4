/*
 * Wraps the list found under the JSON key "value" so that Gson can map a cross-promo link response
 * in one step. The getter's name differs from the field, but it returns the same list object.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PSCrossPromoLinkResultModel {

    @SerializedName("value")
    @Expose
    public ArrayList<PSCrossPromoLinkResultValueModel> value;

    /**
     * The list is stored by reference, so later changes through the getter or by the caller show
     * up in this model.
     */
    public PSCrossPromoLinkResultModel(ArrayList<PSCrossPromoLinkResultValueModel> value) {
        this.value = value;
    }

    public ArrayList<PSCrossPromoLinkResultValueModel> getLinkResultValue() {
        return value;
    }

}
