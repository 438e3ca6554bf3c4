// Stand-in for the notification SDK's split test answer (com.pribelix.android.sdk, not served as a
// jar): the push hash of the chosen variant and its text.
package com.pribelix.android.sdk;

public class OLSplitTestReturnObject {

    private final String phash;
    private final String pushText;

    public OLSplitTestReturnObject(String phash, String pushText) {
        this.phash = phash;
        this.pushText = pushText;
    }

    public String getPhash() {
        return phash;
    }

    public String getPushText() {
        return pushText;
    }
}
