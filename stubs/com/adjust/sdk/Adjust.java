// Stand-in for Adjust (an attribution service, not rebuilt; no network): the default instance.
package com.adjust.sdk;

public class Adjust {

    private static final AdjustInstance defaultInstance = new AdjustInstance();

    public static AdjustInstance getDefaultInstance() {
        return defaultInstance;
    }
}
