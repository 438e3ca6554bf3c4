package com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service;

import c3.a_2;
import c3.c;

/**
 * Every field is a plain String, including versionNumber and releasedAt. Comparing versions or
 * ordering releases needs parsing outside this class, and no value is checked when stored.
 */
public class PSVMServiceVersionModel {

    @a_2
    @c("platform")
    public String platform;

    @a_2
    @c("fileId")
    public String fileId;

    @a_2
    @c("versionNumber")
    public String versionNumber;

    @a_2
    @c("url")
    public String url;

    @a_2
    @c("releasedAt")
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
