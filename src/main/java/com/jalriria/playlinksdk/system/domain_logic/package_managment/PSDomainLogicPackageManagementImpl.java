/*
 * Checks an app's version through the network service's package-management client and passes the
 * result to a caller's callback. The constructor takes the context and the network service and
 * stores them; they are the only state. The four-argument getVersion picks the client for the
 * PackageManagement domain, starts the request and turns the network listener's two outcomes into
 * the caller's callback. The no-argument getVersion does no network work and returns a fixed
 * string literal.
 */
package com.jalriria.playlinksdk.system.domain_logic.package_managment;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

public class PSDomainLogicPackageManagementImpl implements PSDomainLogicPackageManagement {

    public Context m_Context;
    @VisibleForTesting
    public PSNetworkService mNetworkService;
    public PSDomainLogicPackageManagementImpl(Context context,
                                              PSNetworkService networkService){
        this.m_Context = context;
        this.mNetworkService = networkService;
    }

    @VisibleForTesting
    public Context getContext() {
        return m_Context;
    }

    @VisibleForTesting
    public PSNetworkService getNetworkService() {
        return mNetworkService;
    }

    @Override
    public String getVersion() {
        // Unrelated to the overload below, this returns a constant and never contacts the network.
        return "1.2.0.1377";
    }

    @Override
    public void getVersion(String appId, String appVersionCode, String os, final PSDomainPackageManagement.PackageManagementCallback<PSPackageManagementVersionCheckModel, String> listener) {
        // The client is looked up on every call, so the network service must be set before the
        // first request.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.PackageManagement)
                .getVersion(appId, appVersionCode, os, new PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel>() {
            @Override
            public void onFailure(String message, String detail, PSPackageManagementVersionCheckModel psPackageManagementVersionCheckModel) {
                // The caller always gets null as the first failure argument, and the model passed
                // with the failure is dropped; message and detail are joined, so "Timeout" and "no
                // route" become "Timeout / no route".
                listener.onFailure(null, message + " / " + detail);
            }

            @Override
            public void onSuccess(String status, String message, PSPackageManagementVersionCheckModel packageManagementModel) {
                // Only the model reaches the caller; the status and message from the network layer
                // are discarded.
                listener.onSuccess(packageManagementModel);
            }
        });
    }
}
