package com.jalriria.playlinksdk.system.services.network.network_helper.data.apk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c3.a_2;
import c3.c;

/**
 * Data model for checking the APK version
 */
public class PSPackageManagementVersionCheckModel {

    /**
     * Fields are public and mutable, so any holder can change them after construction, and the
     * getters return whatever is currently stored.
     */
    @c( "platform" )
    @a_2
    public String platform;
    @c( "bundleId" )
    @a_2
    public String bundleId;
    @c( "versionNumber" )
    @a_2
    public String versionNumber;
    @c( "releaseNotes" )
    @a_2
    public String releaseNotes;
    @c( "url" )
    @a_2
    public String url;
    @c( "releasedAt" )
    @a_2
    public String releasedAt;


    /**
     * bundleId and versionNumber may be null. The other four are marked non-null, but every
     * argument is stored as given with no check.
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
