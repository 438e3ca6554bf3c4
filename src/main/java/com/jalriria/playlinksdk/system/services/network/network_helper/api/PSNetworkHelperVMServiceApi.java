package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service.PSVMServiceVersionModel;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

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
    @GET("apk/data/check/{platform}/{fileId}")
    Call<PSVMServiceVersionModel> getVMVersion(
            @Path("platform") String platform,
            @Path("fileId") String appId);

    /**
     * Get vm update js
     * @param url The url to just download a file.
     * @return Returns the downloaded file
     */
    @GET
    Call<ResponseBody> downloadFileWithUrl(@Url String url);

    /**
     * This will upload the Js file onto playlink
     * @param key Type : String
     * @param platform Type : String ( Android. iOS etc... )
     * @param appId The file id used in the request
     * @param version Type : String
     * @param file - MultiPart file
     * @return Returns update information
     */
    @Multipart
    @PUT("apk/data/{platform}/{fileId}/{version}")
    Call<ResponseBody> uploadJSFile(
            @Header("Ocp-Apim-Subscription-Key") String key,
            @Path("platform") String platform,
            @Path("fileId") String appId,
            @Path("version") String version,
            @Part MultipartBody.Part file);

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
    @POST("apk/data/{platform}/{fileId}/{version}/{AppId}")
    Call<ResponseBody> setReselaseVersion(
            @Header("Ocp-Apim-Subscription-Key") String key,
            @Path("platform") String platform,
            @Path("fileId") String fileId,
            @Path("version") String version,
            @Path("AppId") String appId);

}
