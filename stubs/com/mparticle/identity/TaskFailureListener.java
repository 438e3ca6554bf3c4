// Stand-in for mParticle's identity failure listener (analytics, not rebuilt).
package com.mparticle.identity;

public interface TaskFailureListener {

    void onFailure(IdentityHttpResponse response);
}
