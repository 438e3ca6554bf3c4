/*
 * Holds the reply of the package-management version lookup (platform, bundle id, version number,
 * release notes, URL and release time), which Gson fills by matching each JSON key to the field
 * with the same SerializedName. The fields are public, so callers can read them directly or
 * through the getters, which return them unchanged.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.apk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data model for checking the APK version
 */
public class PSPackageManagementVersionCheckModel {

    /**
     * Expose only has an effect when the Gson instance is built to skip fields that lack it.
     */
    @SerializedName( "platform" )
    @Expose
    public String platform;
    @SerializedName( "bundleId" )
    @Expose
    public String bundleId;
    @SerializedName( "versionNumber" )
    @Expose
    public String versionNumber;
    @SerializedName( "releaseNotes" )
    @Expose
    public String releaseNotes;
    @SerializedName( "url" )
    @Expose
    public String url;
    @SerializedName( "releasedAt" )
    @Expose
    public String releasedAt;


    /**
     * The NonNull and Nullable marks are lint hints with no runtime check. Gson can create this
     * class without calling the constructor, so any key missing from the JSON leaves its field
     * null.
     */
    public PSPackageManagementVersionCheckModel( @NonNull String platform, @Nullable String bundleId, @Nullable String versionNumber, @NonNull String releaseNotes, @NonNull String url, @NonNull String releasedAt ) {
        this.platform = platform;
        this.bundleId = bundleId;
        this.versionNumber = versionNumber;
        this.releaseNotes = releaseNotes;
        this.url = url;
        this.releasedAt = releasedAt;
    }

    public String getPlatform() {
        return platform;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public String getUrl() {
        return url;
    }

    public String getReleasedAt() {
        return releasedAt;
    }

}
