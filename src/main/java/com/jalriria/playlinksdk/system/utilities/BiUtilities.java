package com.jalriria.playlinksdk.system.utilities;

import android.util.Log;

/**
 * Helpers for BI payloads.
 */
public class BiUtilities {

    /**
     * The current thread's stack trace as text, one frame a line.
     */
    public static String logStackTrace() {
        return Log.getStackTraceString(new Throwable());
    }
}
