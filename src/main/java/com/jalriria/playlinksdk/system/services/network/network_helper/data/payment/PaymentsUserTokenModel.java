/*
 * Wraps one "token" string for Gson mapping; the constructor stores it unchanged and the getter
 * returns it.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentsUserTokenModel {

    @SerializedName("token")
    @Expose
    public String token;

    public PaymentsUserTokenModel(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
