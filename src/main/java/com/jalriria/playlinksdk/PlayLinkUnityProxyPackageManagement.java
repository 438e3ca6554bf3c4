/*
 * Runs package version checks through PlayLinkSDK.packageManagment(). The interface method passes
 * the SDK callback straight through. getVersionJSON wraps a string-based
 * JSONPackageManagementCallback: it builds a typed PackageManagementCallback, serializes the
 * PSPackageManagementVersionCheckModel with Converters.encodePackageManagementVersionModel on both
 * success and failure, and hands over the resulting JSON. No state is kept between calls.
 */
package com.jalriria.playlinksdk;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

public class PlayLinkUnityProxyPackageManagement implements PSDomainPackageManagement {
    @Override
    public void getVersion(String packageName, String packageVersion, String os, PackageManagementCallback<PSPackageManagementVersionCheckModel, String> packageManagementCallback) {
        PlayLinkSDK.packageManagment().getVersion(packageName, packageVersion, os, packageManagementCallback);
    }

    /**
     * When jsonPackageManagementCallback is null, the request is still sent but its outcome is
     * dropped in both branches.
     */
    public void getVersionJSON(String packageName, String packageVersion, String os, JSONPackageManagementCallback jsonPackageManagementCallback) {
        getVersion(packageName, packageVersion, os, new PackageManagementCallback<PSPackageManagementVersionCheckModel, String>() {
            @Override
            public void onSuccess(PSPackageManagementVersionCheckModel response) {
                if (jsonPackageManagementCallback != null) {
                    String resultJSON = Converters.encodePackageManagementVersionModel(response);
                    jsonPackageManagementCallback.onJSONSuccess(resultJSON);
                }
            }

            @Override
            public void onFailure(PSPackageManagementVersionCheckModel response, String message) {
                if (jsonPackageManagementCallback != null) {
                    String resultJSON = Converters.encodePackageManagementVersionModel(response);
                    jsonPackageManagementCallback.onJSONFailure(resultJSON, message);
                }
            }
        });
    }

    /**
     * String-only counterpart of PackageManagementCallback. onJSONFailure receives the encoded
     * model first and the message second.
     */
    public interface JSONPackageManagementCallback {
        void onJSONSuccess(String response);
        void onJSONFailure(String response, String message);
    }
}
