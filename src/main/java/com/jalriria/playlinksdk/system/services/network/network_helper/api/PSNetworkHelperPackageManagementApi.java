package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Network helper api request class for the PackageManagement api
 */
public interface PSNetworkHelperPackageManagementApi {

    /**
     * Get the version information for the apk.
     * @param platform Type : String ( Android. iOS etc... )
     * @param bundleId Type : String
     * @param version Type : String
     * @return Returns update information
     */
    @GET( "apk/versions/{platform}/{bundleId}/{versionNumber}" )
    Call<PSPackageManagementVersionCheckModel> getApkVersion(
            @Path( "platform" ) String platform,
            @Path( "bundleId" ) String bundleId,
            @Path( "versionNumber" ) String version);

}
