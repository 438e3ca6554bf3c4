/*
 * Maps four JSON string fields onto public fields, relying on Gson's default construction since
 * the class declares no constructor or accessors.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.development;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DevelopmentModel {

    /**
     * The JSON key "userId" maps to the differently cased Java field userID, so the annotation,
     * not the field name, decides the key.
     */
    @SerializedName("userId")
    @Expose
    public String userID;

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("body")
    @Expose
    public String body;
}
