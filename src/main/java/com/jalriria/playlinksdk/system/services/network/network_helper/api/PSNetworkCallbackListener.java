package com.jalriria.playlinksdk.system.services.network.network_helper.api;

/**
 * Answer of a network helper call. Each helper decides what its three values hold.
 */
public interface PSNetworkCallbackListener<A, B, C> {

    void onSuccess(A result, B message, C response);

    void onFailure(A result, B message, C response);
}
