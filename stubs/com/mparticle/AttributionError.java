// Stand-in for mParticle's AttributionError (analytics, not rebuilt): a kit's attribution failure.
package com.mparticle;

public class AttributionError {

    private int serviceProviderId;
    private String message;

    public AttributionError setServiceProviderId(int id) {
        serviceProviderId = id;
        return this;
    }

    public AttributionError setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getServiceProviderId() {
        return serviceProviderId;
    }

    public String getMessage() {
        return message;
    }
}
