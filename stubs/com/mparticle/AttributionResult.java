// Stand-in for mParticle's AttributionResult (analytics, not rebuilt): a kit's deep link and
// parameters, as an attribution kit hands them on.
package com.mparticle;

import org.json.JSONObject;

public class AttributionResult {

    private int serviceProviderId;
    private String link;
    private JSONObject parameters;

    public AttributionResult setServiceProviderId(int id) {
        serviceProviderId = id;
        return this;
    }

    public int getServiceProviderId() {
        return serviceProviderId;
    }

    public String getLink() {
        return link;
    }

    public JSONObject getParameters() {
        return parameters;
    }
}
