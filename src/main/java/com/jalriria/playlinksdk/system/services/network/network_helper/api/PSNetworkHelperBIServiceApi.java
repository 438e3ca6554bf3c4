package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import q8.z;

import s9.b_2;

import v9.a_2;
import v9.o_2;

/**
 * Network helper api request class for the bi service
 */
public interface PSNetworkHelperBIServiceApi {

    /**
     * The end point for the client bi call
     * @param body Type : RequestBody doesn't need to be encoded.
     * @return Returns nothing on success or error
     */
    @o_2( "bi/api/PlaylinkClientBI/Client" )
    b_2<Void> sendDataToBi(@a_2 z body );

}
