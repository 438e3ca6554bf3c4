// Stand-in for mParticle's pinned Certificate (analytics, not rebuilt; the stand-in makes no network
// calls): an alias and its certificate text, given and not kept.
package com.mparticle.networking;

public class Certificate {

    private Certificate() {
    }

    public static Certificate with(String alias, String certificate) {
        return new Certificate();
    }
}
