// Stand-in for mParticle's AttributionListener (analytics, not rebuilt): told of kits' attribution
// results and errors.
package com.mparticle;

public interface AttributionListener {

    void onResult(AttributionResult result);

    void onError(AttributionError error);
}
