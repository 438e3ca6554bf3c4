package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

/**
 * No-op package management domain. The version check is dropped and no callback is called.
 */
public class StubPackageManagement implements PSDomainPackageManagement {

    @Override
    public void getVersion(String packageName, String packageVersion, String os, PackageManagementCallback<PSPackageManagementVersionCheckModel, String> callback) {

    }
}
