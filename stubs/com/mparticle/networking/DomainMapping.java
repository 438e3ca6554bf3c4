// Stand-in for mParticle's DomainMapping (analytics, not rebuilt; the stand-in makes no network
// calls): which host an endpoint kind goes to, with its pinned certificates, given and not kept.
package com.mparticle.networking;

import java.util.List;

public class DomainMapping {

    private DomainMapping() {
    }

    public static Builder configMapping(String url, boolean overridesSubdirectory) {
        return new Builder();
    }

    public static Builder eventsMapping(String url, boolean overridesSubdirectory) {
        return new Builder();
    }

    public static Builder identityMapping(String url, boolean overridesSubdirectory) {
        return new Builder();
    }

    public static Builder aliasMapping(String url, boolean overridesSubdirectory) {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder setCertificates(List<Certificate> certificates) {
            return this;
        }

        public DomainMapping build() {
            return new DomainMapping();
        }
    }
}
