/*
 * Network service contract: a helper per backend domain, an environment flag read from the
 * manifest, and a setter for the active environment.
 */
package com.jalriria.playlinksdk.system.services.network;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.PSService;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;

/**
 * Hands out one network helper per backend domain.
 */
public interface PSNetworkService extends PSService {

    PSNetworkHelper getNetworkServiceClient(PSNetworkDomain aPSNetworkDomain);

    /**
     * Despite the PSEnv name, it yields only true or false.
     */
    boolean getPSEnvFromManifest();

    void setNetworkEnvironment(PSEnvironment aPSEnvironment);
}
