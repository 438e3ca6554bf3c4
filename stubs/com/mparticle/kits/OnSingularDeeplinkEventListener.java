// Stand-in for the mParticle Singular kit's deep link listener (attribution, not rebuilt).
package com.mparticle.kits;

import com.mparticle.AttributionResult;

public interface OnSingularDeeplinkEventListener {

    boolean launchReceivedDeeplink(AttributionResult attributionResult);
}
