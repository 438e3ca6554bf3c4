// Stand-in for Adjust's AdjustAttribution (attribution, not rebuilt): the network an install is
// attributed to.
package com.adjust.sdk;

public class AdjustAttribution {

    public String network;
}
