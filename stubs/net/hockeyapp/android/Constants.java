// Stand-in for HockeyApp's Constants (crash/feedback SDK, not rebuilt): the app's version and the
// Android release, filled from the context a manager is registered with.
package net.hockeyapp.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class Constants {

    public static String APP_VERSION = null;

    public static String APP_VERSION_NAME = null;

    public static String ANDROID_VERSION = null;

    static void loadFromContext(Context context) {
        ANDROID_VERSION = Build.VERSION.RELEASE;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            APP_VERSION = String.valueOf(info.versionCode);
            APP_VERSION_NAME = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
