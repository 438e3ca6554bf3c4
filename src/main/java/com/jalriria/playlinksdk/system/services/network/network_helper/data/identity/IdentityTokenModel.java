/*
 * Maps a single "token" string from JSON, using Gson's default construction since no constructor
 * is declared.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.identity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdentityTokenModel {

    @SerializedName("token")
    @Expose
    public String token;
}
