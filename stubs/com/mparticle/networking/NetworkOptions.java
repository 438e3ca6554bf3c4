// Stand-in for mParticle's NetworkOptions (analytics, not rebuilt; the stand-in makes no network
// calls): the domain mappings given.
package com.mparticle.networking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkOptions {

    private final List<DomainMapping> domainMappings;

    private NetworkOptions(Builder builder) {
        domainMappings = Collections.unmodifiableList(new ArrayList<>(builder.domainMappings));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<DomainMapping> domainMappings = new ArrayList<>();

        private Builder() {
        }

        public Builder addDomainMapping(DomainMapping mapping) {
            domainMappings.add(mapping);
            return this;
        }

        public NetworkOptions build() {
            return new NetworkOptions(this);
        }
    }
}
