// Stand-in for mParticle's DomainMapping (analytics, not rebuilt; the stand-in makes no network
// calls): which host an endpoint kind goes to, with its pinned certificates.
package com.mparticle.networking;

import java.util.ArrayList;
import java.util.List;

public class DomainMapping {

    private final String endpoint;
    private final String url;
    private final boolean overridesSubdirectory;
    private final List<Certificate> certificates;

    private DomainMapping(Builder builder) {
        endpoint = builder.endpoint;
        url = builder.url;
        overridesSubdirectory = builder.overridesSubdirectory;
        certificates = builder.certificates;
    }

    public static Builder configMapping(String url, boolean overridesSubdirectory) {
        return new Builder("config", url, overridesSubdirectory);
    }

    public static Builder eventsMapping(String url, boolean overridesSubdirectory) {
        return new Builder("events", url, overridesSubdirectory);
    }

    public static Builder identityMapping(String url, boolean overridesSubdirectory) {
        return new Builder("identity", url, overridesSubdirectory);
    }

    public static Builder aliasMapping(String url, boolean overridesSubdirectory) {
        return new Builder("alias", url, overridesSubdirectory);
    }

    public static class Builder {
        private final String endpoint;
        private final String url;
        private final boolean overridesSubdirectory;
        private List<Certificate> certificates = new ArrayList<>();

        private Builder(String endpoint, String url, boolean overridesSubdirectory) {
            this.endpoint = endpoint;
            this.url = url;
            this.overridesSubdirectory = overridesSubdirectory;
        }

        public Builder setCertificates(List<Certificate> certificates) {
            this.certificates = new ArrayList<>(certificates);
            return this;
        }

        public DomainMapping build() {
            return new DomainMapping(this);
        }
    }
}
