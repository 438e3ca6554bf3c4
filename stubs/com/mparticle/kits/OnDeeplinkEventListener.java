// Stand-in for the mParticle Adjust kit's deep link listener (attribution, not rebuilt).
package com.mparticle.kits;

import android.net.Uri;

public interface OnDeeplinkEventListener {

    boolean launchReceivedDeeplink(Uri url);
}
