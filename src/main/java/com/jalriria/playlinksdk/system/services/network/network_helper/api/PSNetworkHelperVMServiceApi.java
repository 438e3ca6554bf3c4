package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service.PSVMServiceVersionModel;

import q8.b0_2;
import q8.v_2;

import s9.b_2;

import v9.f;
import v9.i_2;
import v9.l_2;
import v9.o_2;
import v9.p_2;
import v9.q_2;
import v9.s_2;
import v9.y;

/**
 * Network helper api request class for the VM service api
 */
public interface PSNetworkHelperVMServiceApi {

    /**
     * Get the version information for a vm file.
     * @param platform Type : String ( Android. iOS etc... )
     * @param appId The file id used in the request.
     * @return Returns update information
     */
    @f("apk/data/check/{platform}/{fileId}")
    b_2<PSVMServiceVersionModel> getVMVersion(
            @s_2("platform") String platform,
            @s_2("fileId") String appId);

    /**
     * Get vm update js
     * @param url The url to just download a file.
     * @return Returns the downloaded file
     */
    @f
    b_2<b0_2> downloadFileWithUrl(@y String url);

    /**
     * This will upload the Js file onto playlink
     * @param key Type : String
     * @param platform Type : String ( Android. iOS etc... )
     * @param appId The file id used in the request
     * @param version Type : String
     * @param file - MultiPart file
     * @return Returns update information
     */
    @l_2
    @p_2("apk/data/{platform}/{fileId}/{version}")
    b_2<b0_2> uploadJSFile(
            @i_2("Ocp-Apim-Subscription-Key") String key,
            @s_2("platform") String platform,
            @s_2("fileId") String appId,
            @s_2("version") String version,
            @q_2 v_2.c file);

    /**
     * This will send a POST request to playlink asking it to set the specified app version
     * as the one to be served to all clients.
     * @param key Type : String
     * @param platform Type : String ( Android. iOS etc... )
     * @param fileId The file id used in the request
     * @param version The version to be released
     * @param appId The application id used in the request
     * @return Returns update information
     */
    @o_2("apk/data/{platform}/{fileId}/{version}/{AppId}")
    b_2<b0_2> setReselaseVersion(
            @i_2("Ocp-Apim-Subscription-Key") String key,
            @s_2("platform") String platform,
            @s_2("fileId") String fileId,
            @s_2("version") String version,
            @s_2("AppId") String appId);

}
