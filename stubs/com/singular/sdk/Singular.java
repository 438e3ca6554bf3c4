// Stand-in for Singular (an attribution service, not rebuilt; no network): keeps the custom user id.
package com.singular.sdk;

public class Singular {

    private static volatile String customUserId;

    public static void setCustomUserId(String id) {
        customUserId = id;
    }

    public static void unsetCustomUserId() {
        customUserId = null;
    }

    public static String getCustomUserId() {
        return customUserId;
    }
}
