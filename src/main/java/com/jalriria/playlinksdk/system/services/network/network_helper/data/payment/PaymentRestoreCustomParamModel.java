/*
 * Holds an item id and a nonce as the custom parameters nested inside a payment restore receipt.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRestoreCustomParamModel {

    @SerializedName("itemId")
    @Expose
    public String itemId;

    @SerializedName("nonce")
    @Expose
    public String nonce;

    /**
     * The constructor stores both strings unchanged, with no null or format checks.
     */
    public PaymentRestoreCustomParamModel(String itemId,String nonce) {
        this.itemId = itemId;
        this.nonce = nonce;
    }

    public String getItemId() {
        return itemId;
    }

    public String getNonce() {
        return nonce;
    }
}
