// Stand-in for HockeyApp's CrashManager (crash reports are not sent): keeps what it was registered
// with, so the caller's listener can be read back.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {

    public static Context context;
    public static String serverURL;
    public static String appIdentifier;
    public static CrashManagerListener listener;

    public static void register(Context context, String urlString, String appIdentifier, CrashManagerListener listener) {
        CrashManager.context = context;
        CrashManager.serverURL = urlString;
        CrashManager.appIdentifier = appIdentifier;
        CrashManager.listener = listener;
        Constants.loadFromContext(context);
        System.out.println("HockeyApp CrashManager registered " + appIdentifier + " at " + urlString);
    }
}
