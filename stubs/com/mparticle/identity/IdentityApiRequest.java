// Stand-in for mParticle's IdentityApiRequest (analytics, not rebuilt): the identities asked for; a
// null value asks to remove that identity.
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class IdentityApiRequest {

    private final Map<MParticle.IdentityType, String> userIdentities;

    private IdentityApiRequest(Builder builder) {
        userIdentities = Collections.unmodifiableMap(new LinkedHashMap<>(builder.userIdentities));
    }

    public static Builder withEmptyUser() {
        return new Builder();
    }

    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return userIdentities;
    }

    public static class Builder {
        private final Map<MParticle.IdentityType, String> userIdentities = new LinkedHashMap<>();

        private Builder() {
        }

        public Builder userIdentity(MParticle.IdentityType type, String value) {
            userIdentities.put(type, value);
            return this;
        }

        public IdentityApiRequest build() {
            return new IdentityApiRequest(this);
        }
    }
}
