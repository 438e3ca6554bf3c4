// Stand-in for mParticle's IdentityApiResult (analytics, not rebuilt): the user an identity request
// ended with.
package com.mparticle.identity;

public class IdentityApiResult {

    private final MParticleUser user;

    public IdentityApiResult(MParticleUser user) {
        this.user = user;
    }

    public MParticleUser getUser() {
        return user;
    }
}
