// Stand-in for Adjust's AdjustInstance (attribution, not rebuilt): the device id and attribution that
// Adjust's backend would give. No backend answers here, so both stay null unless a test sets them.
package com.adjust.sdk;

public class AdjustInstance {

    public volatile String adid;
    public volatile AdjustAttribution attribution;

    public String getAdid() {
        return adid;
    }

    public AdjustAttribution getAttribution() {
        return attribution;
    }
}
