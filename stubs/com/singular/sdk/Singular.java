// Stand-in for Singular (an attribution service, not rebuilt; no network): takes the custom user id.
package com.singular.sdk;

public class Singular {

    public static void setCustomUserId(String id) {
    }

    public static void unsetCustomUserId() {
    }
}
