/*
 * Holds a user's identity strings (social account ids, a guest id, email, phone number, player id
 * and two identity-type values) as one object that Gson maps to and from JSON. Each field's JSON
 * key comes from its @SerializedName, so renaming a Java field leaves the wire format unchanged,
 * while editing an annotation changes it. The constructor fills all nine fields at once, and the
 * getters only return what was stored. Nothing here validates or normalises the values.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSAuthDataModel {

    @SerializedName("facebookId")
    @Expose
    public String facebookId;

    @SerializedName("appleId")
    @Expose
    public String appleId;

    @SerializedName("googleId")
    @Expose
    public String googleId;

    @SerializedName("jalriRiaGuestId")
    @Expose
    public String jalriRiaGuestId;

    @SerializedName("email")
    @Expose
    public String email;

    @SerializedName("phoneNumber")
    @Expose
    public String phoneNumber;

    @SerializedName("playerId")
    @Expose
    public String playerId;

    @SerializedName("psUserIdentityTypeIOSAdvertiserId")
    @Expose
    public String psUserIdentityTypeIOSAdvertiserId;

    @SerializedName("psUserIdentityTypeJalriria")
    @Expose
    public String psUserIdentityTypeJalriria;

    /**
     * All nine parameters are Strings in the same order as the fields, so swapped arguments still
     * compile. The nullness annotations are hints for tooling only, and every value, null
     * included, is stored as given.
     */
    public PSAuthDataModel(@NonNull String facebookId, @Nullable String appleId, @Nullable String googleId, @NonNull String jalriRiaGuestId, @NonNull String email, @NonNull String phoneNumber, @NonNull String playerId, @NonNull String psUserIdentityTypeIOSAdvertiserId, @NonNull String psUserIdentityTypeJalriria) {
        this.facebookId = facebookId;
        this.appleId = appleId;
        this.googleId = googleId;
        this.jalriRiaGuestId = jalriRiaGuestId;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.playerId = playerId;
        this.psUserIdentityTypeIOSAdvertiserId = psUserIdentityTypeIOSAdvertiserId;
        this.psUserIdentityTypeJalriria = psUserIdentityTypeJalriria;
    }

    public String getAppleId() {
        return appleId;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getJalriRiaGuestId() {
        return jalriRiaGuestId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPsUserIdentityTypeIOSAdvertiserId() {
        return psUserIdentityTypeIOSAdvertiserId;
    }

    public String getPsUserIdentityTypeJalriria() {
        return psUserIdentityTypeJalriria;
    }
}
