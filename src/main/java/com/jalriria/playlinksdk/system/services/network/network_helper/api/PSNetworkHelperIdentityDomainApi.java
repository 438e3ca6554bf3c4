package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import s9.b_2;

import v9.g_2;
import v9.i_2;
import v9.o_2;
import v9.p_2;
import v9.s_2;
import v9.t_2;

/**
 * Network helper api request class for the identity endpoints
 */
public interface PSNetworkHelperIdentityDomainApi {

    /**
     * The end point for setting a clients identity email
     * @param identityEmail The client identity email.
     * @return Returns nothing
     */
    @o_2( "identity/user/{email}" )
    b_2<Void> setIdentityEmail( @s_2( "email" ) String identityEmail );

    /**
     * The end point for setting the pin on a clients identity
     * @param identityEmail The identity email associated with the client.
     * @param pin This is the pin required to validate the users email.
     * @param appId The application id associated with the client.
     * @return Returns the identity token
     */
    @p_2( "identity/user/{email}" )
    b_2<IdentityTokenModel> setValidateEmail( @s_2( "email" ) String identityEmail,
                                               @t_2( "otp_code" ) String pin,
                                          @t_2( "application_id" ) String appId );

    /**
     * The end point for validating an identity token.
     * @param identityToken The client identity token string.
     * @return Returns nothing
     */
    @g_2( "identity/user/checkToken" )
    b_2<Void> validateIdentityJwt( @i_2( "Authorization" )String identityToken );

}
