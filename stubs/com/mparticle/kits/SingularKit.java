// Stand-in for mParticle's Singular kit (attribution, not rebuilt): the listener the kit hands deep
// links to, a plain field.
package com.mparticle.kits;

public class SingularKit {

    public static OnSingularDeeplinkEventListener singularDeeplinkResponseListenerProxy;
}
