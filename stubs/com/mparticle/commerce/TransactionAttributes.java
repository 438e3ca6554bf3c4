// Stand-in for mParticle's TransactionAttributes (analytics, not rebuilt): a purchase's transaction id.
package com.mparticle.commerce;

public class TransactionAttributes {

    private final String id;

    public TransactionAttributes(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
