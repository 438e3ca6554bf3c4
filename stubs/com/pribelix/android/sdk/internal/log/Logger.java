// Stand-in for the notification SDK's logger (com.pribelix.android.sdk, not served as a jar): writes
// to the platform log under one tag.
package com.pribelix.android.sdk.internal.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "OlAndroidLibrary";

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
