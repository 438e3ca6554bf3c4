/*
 * Describes one released build from a version service: platform, file id, version number, download
 * url and release time. Each is kept as the plain string found under the JSON key of the same
 * name. Nothing here parses or checks them, so a caller must turn versionNumber and releasedAt
 * into numbers or dates itself.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PSVMServiceVersionModel {

    @Expose
    @SerializedName("platform")
    public String platform;

    @Expose
    @SerializedName("fileId")
    public String fileId;

    /**
     * Kept as text, so string order is not numeric order; "10" sorts before "9".
     */
    @Expose
    @SerializedName("versionNumber")
    public String versionNumber;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("releasedAt")
    public String releasedAt;

    public PSVMServiceVersionModel(String platform, String fileId, String versionNumber, String url, String releasedAt)
    {
        this.platform = platform;
        this.fileId = fileId;
        this.versionNumber = versionNumber;
        this.url = url;
        this.releasedAt = releasedAt;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getReleasedAt() {
        return this.releasedAt;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersionNumber() {
        return this.versionNumber;
    }
}
