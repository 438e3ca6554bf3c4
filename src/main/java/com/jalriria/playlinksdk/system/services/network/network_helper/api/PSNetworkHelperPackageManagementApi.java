package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import s9.b_2;

import v9.f;
import v9.s_2;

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
    @f( "apk/versions/{platform}/{bundleId}/{versionNumber}" )
    b_2<PSPackageManagementVersionCheckModel> getApkVersion(
            @s_2( "platform" ) String platform,
            @s_2( "bundleId" ) String bundleId,
            @s_2( "versionNumber" ) String version);

}
