package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Network helper api request class for the bi service
 */
public interface PSNetworkHelperBIServiceApi {

    /**
     * The end point for the client bi call
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @POST( "bi/api/PlaylinkClientBI/Client" )
    Call<Void> sendDataToBi(@Body RequestBody body );

}
