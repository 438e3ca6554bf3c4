// Stand-in for mParticle's identity success listener (analytics, not rebuilt).
package com.mparticle.identity;

public interface TaskSuccessListener {

    void onSuccess(IdentityApiResult result);
}
