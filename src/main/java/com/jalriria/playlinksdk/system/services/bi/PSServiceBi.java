/*
 * Declares the contract for sending client data to BI, either as a string or as a key-value map,
 * with setters for the environment, Unity version, game session id and a custom-parameter
 * listener.
 */
package com.jalriria.playlinksdk.system.services.bi;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.services.PSService;

import java.util.HashMap;

public interface PSServiceBi extends PSService {
    // PUBLIC METHODS

    void sendClientDataToBi(String data);

    void sendClientDataToBi(HashMap<String, String> payload);

    /**
     * The anonymous variant takes an extra string alongside the map.
     */
    void sendClientDataToAnonBi(HashMap<String, String> payload, String extra);

    void setCustomParamsListener(PlayLinkSDK.BICustomParamsListener listener);

    void setNetworkEnvironment(PSEnvironment pslEnvironment);

    void setUnityVersion(String version);

    void setGameSessionId(String gameSessionId);
}
