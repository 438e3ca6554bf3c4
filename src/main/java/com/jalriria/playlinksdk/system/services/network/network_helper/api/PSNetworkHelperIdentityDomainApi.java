package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import retrofit2.Call;

import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Network helper api request class for the identity endpoints
 */
public interface PSNetworkHelperIdentityDomainApi {

    /**
     * The end point for setting a clients identity email
     * @param identityEmail The client identity email.
     * @return Returns nothing
     */
    @POST( "identity/user/{email}" )
    Call<Void> setIdentityEmail( @Path( "email" ) String identityEmail );

    /**
     * The end point for setting the pin on a clients identity
     * @param identityEmail The identity email associated with the client.
     * @param pin This is the pin required to validate the users email.
     * @param appId The application id associated with the client.
     * @return Returns the identity token
     */
    @PUT( "identity/user/{email}" )
    Call<IdentityTokenModel> setValidateEmail( @Path( "email" ) String identityEmail,
                                               @Query( "otp_code" ) String pin,
                                          @Query( "application_id" ) String appId );

    /**
     * The end point for validating an identity token.
     * @param identityToken The client identity token string.
     * @return Returns nothing
     */
    @HEAD( "identity/user/checkToken" )
    Call<Void> validateIdentityJwt( @Header( "Authorization" )String identityToken );

}
