// Stand-in for mParticle's pinned Certificate (analytics, not rebuilt; the stand-in makes no network
// calls): an alias and its certificate text.
package com.mparticle.networking;

public class Certificate {

    private final String alias;
    private final String certificate;

    private Certificate(String alias, String certificate) {
        this.alias = alias;
        this.certificate = certificate;
    }

    public static Certificate with(String alias, String certificate) {
        return new Certificate(alias, certificate);
    }
}
