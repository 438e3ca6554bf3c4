// Stand-in for HockeyApp's UpdateManager (no update checks): keeps what it was registered with.
package net.hockeyapp.android;

import android.app.Activity;

/**
 * Stores its arguments and loads Constants, but starts no update check, unlike HockeyApp's
 * register.
 */
public class UpdateManager {

    public static Activity activity;
    public static String serverURL;
    public static String appIdentifier;
    public static UpdateManagerListener listener;
    public static boolean isDialogRequired;

    public static void register(Activity activity, String urlString, String appIdentifier, UpdateManagerListener listener, boolean isDialogRequired) {
        UpdateManager.activity = activity;
        UpdateManager.serverURL = urlString;
        UpdateManager.appIdentifier = appIdentifier;
        UpdateManager.listener = listener;
        UpdateManager.isDialogRequired = isDialogRequired;
        Constants.loadFromContext(activity);
        System.out.println("HockeyApp UpdateManager registered " + appIdentifier + " at " + urlString);
    }
}
