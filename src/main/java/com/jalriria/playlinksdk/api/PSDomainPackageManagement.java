package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

/**
 * App version checks
 */
public interface PSDomainPackageManagement {

    /**
     * Result of a version check. A failure also carries the model it has, which may be null.
     */
    interface PackageManagementCallback<T, E> {
        void onSuccess(T result);

        void onFailure(T result, E error);
    }

    void getVersion(String packageName, String packageVersion, String os, PackageManagementCallback<PSPackageManagementVersionCheckModel, String> callback);
}
