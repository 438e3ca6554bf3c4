// Stand-in for mParticle's NetworkOptions (analytics, not rebuilt; the stand-in makes no network
// calls): the domain mappings given, not kept.
package com.mparticle.networking;

public class NetworkOptions {

    private NetworkOptions() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private Builder() {
        }

        public Builder addDomainMapping(DomainMapping mapping) {
            return this;
        }

        public NetworkOptions build() {
            return new NetworkOptions();
        }
    }
}
