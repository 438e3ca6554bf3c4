package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Network helper api request class for the authentication/logout/validation endpoints
 */
public interface PSNetworkHelperAuthDomainApi {

    /**
     * The end point for logging out a client
     * @param clientJwt The client jwt string to be "logged out".
     * @return Returns nothing on success or error
     */
    @POST( "api/authentication/logout" )
    Call<Void> logoutClientJwt( @Header( "Authorization" ) String clientJwt );

    /**
     * The end point for the client jwt validation
     * @param clientJwt The client jwt string to be validated.
     * @return Returns the auth data after the call or an error
     */
    @GET( "api/authentication/v2" )
    Call<PSAuthDataModel> validateClientJwt( @Header( "Authorization" ) String clientJwt );

}
