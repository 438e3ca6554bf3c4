package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import s9.b_2;

import v9.f;
import v9.i_2;
import v9.o_2;

/**
 * Network helper api request class for the authentication/logout/validation endpoints
 */
public interface PSNetworkHelperAuthDomainApi {

    /**
     * The end point for logging out a client
     * @param clientJwt The client jwt string to be "logged out".
     * @return Returns nothing on success or error
     */
    @o_2( "api/authentication/logout" )
    b_2<Void> logoutClientJwt( @i_2( "Authorization" ) String clientJwt );

    /**
     * The end point for the client jwt validation
     * @param clientJwt The client jwt string to be validated.
     * @return Returns the auth data after the call or an error
     */
    @f( "api/authentication/v2" )
    b_2<PSAuthDataModel> validateClientJwt( @i_2( "Authorization" ) String clientJwt );

}
