// Stand-in for mParticle's Adjust kit (attribution, not rebuilt): the listener the kit hands deep
// links to, a plain field.
package com.mparticle.kits;

public class AdjustKit {

    public static OnDeeplinkEventListener deeplinkResponseListenerProxy;
}
