/*
 * Wraps a caller-supplied list of mediation provider names; the string constants give lowercase
 * provider names a caller can put in that list.
 */
package com.jalriria.playlinksdk.configuration;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;

public class PSMaxMediationConfiguration {
    public static final String ADMARVEL = "admarvel";
    public static final String ADMOB = "admob";
    public static final String AERSERV = "aerserv";
    public static final String APPODEAL = "appodeal";
    public static final String FUSEPOWERED = "fusepowered";
    public static final String FYBER = "fyber";
    public static final String HEYZAP = "heyzap";
    public static final String HYPERMX = "hypermx";
    public static final String IRONSOURCE = "ironsource";
    public static final String MAX = "max";
    public static final String MOPUB = "mopub";
    public static final String TAPDAQ = "tapdaq";

    @VisibleForTesting
    public ArrayList<String> mMediationProviders;
    
    /**
     * The list is kept by reference and not validated, so names outside the constants, duplicates
     * or a null list all pass straight through to getMediationProviders.
     */
    public PSMaxMediationConfiguration(ArrayList<String> mediationProviders) {
        this.mMediationProviders = mediationProviders;
    }

    public ArrayList<String> getMediationProviders() {
        return this.mMediationProviders;
    }
}
