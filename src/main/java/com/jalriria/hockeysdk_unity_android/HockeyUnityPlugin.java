/*
 * Bridges calls from Unity to the HockeyApp Android SDK. Static entry points take the current
 * Activity, a server URL and an app ID, and register the update, crash and feedback managers, each
 * inside Activity.runOnUiThread so the SDK work runs on the main thread. The combined entry points
 * call the single register methods from inside their own UI-thread runnable. Because runOnUiThread
 * runs an action at once when already on the UI thread, those inner posts run inline, in the order
 * update, crash, feedback. Crash reports take a user ID and an optional description read from a
 * file in the app's private storage.
 */
package com.jalriria.hockeysdk_unity_android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.FeedbackManager;
import net.hockeyapp.android.UpdateManager;

public class HockeyUnityPlugin {

    /**
     * This is the deprecated combined start. The if without braces covers only the next call, so
     * only update-manager registration depends on updateManagerEnabled; crash and feedback
     * registration always happen.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void startHockeyAppManager(final Activity currentActivity, final String serverURL, final String appID, final boolean updateManagerEnabled, final boolean autoSendEnabled, final String userID,final String descriptionPath) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (updateManagerEnabled)
                registerUpdateManager(currentActivity, serverURL, appID);
                registerCrashManager(currentActivity, serverURL, appID, autoSendEnabled,userID,descriptionPath);
                registerFeedbackManager(currentActivity, serverURL, appID);
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void registerUpdateManager(final Activity currentActivity, final String serverURL, final String appID) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateManager.register(currentActivity, serverURL, appID, null, true);
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void registerCrashManager(final Activity currentActivity, final String serverURL, final String appID, final boolean autoSendEnabled, final String userID,final String descriptionPath) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The anonymous listener captures this method's final arguments, so auto-upload,
                // user ID and description path stay fixed for this registration. Calling the
                // method again builds a new listener with the new values.
                CrashManager.register(currentActivity, serverURL, appID, new CrashManagerListener() {
                    @Override
                    public boolean shouldAutoUploadCrashes() {
                        return autoSendEnabled;
                    }
                    @Override
                    public String getUserID(){
                        return userID;
                    }

                    // The crash manager calls this to attach text to a report. descriptionPath is
                    // opened with Activity.openFileInput, so it names a file in the app's private
                    // files directory, not an absolute path.
                    @Override
                    public String getDescription()
                    {
                        if (currentActivity == null) {
                            return "";
                        }
                        // Read the crash description from the app's private file
                        StringBuilder description = new StringBuilder();
                        BufferedReader reader = null;
                        try {
                            reader = new BufferedReader(new InputStreamReader(currentActivity.openFileInput(descriptionPath)));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                // Every line, including the last, gets the platform line
                                // separator. For example, a file holding lines "a" and "b" yields
                                // "a\nb\n" on Android.
                                description.append(line).append(System.getProperty("line.separator"));
                            }
                        } catch (FileNotFoundException e) {
                            // No description file: send an empty description
                        } catch (IOException e) {
                            // If reading fails partway, the lines read so far stay in the builder
                            // and are still returned.
                            e.printStackTrace();
                        } finally {

                            // reader stays null when openFileInput threw, so close is attempted
                            // only on a stream that was opened. Close errors are swallowed so they
                            // cannot replace the description.
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // This returns an empty string when the file is missing or empty.
                        return description.toString();
                    }
                });
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void registerFeedbackManager(final Activity currentActivity, final String serverURL, final String appID) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeedbackManager.register(currentActivity, serverURL, appID, null);
            }
        });

    }

    /**
     * Registers all three managers with crash auto-upload forced to true. Unlike
     * startHockeyAppManager, it has no flag to skip the update manager.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void registerAll(final Activity currentActivity, final String serverURL, final String appID,  final String userID, final String descriptionPath) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                registerUpdateManager(currentActivity, serverURL, appID);
                registerCrashManager(currentActivity, serverURL, appID,true,userID, descriptionPath);
                registerFeedbackManager(currentActivity, serverURL, appID);
            }
        });

    }

    public static String getVersionCode()
    {
        return Constants.APP_VERSION;
    }

    public static String getVersionName()
    {
        return Constants.APP_VERSION_NAME;
    }

    /**
     * This is a fixed label, independent of the SDK's Constants, unlike the other getters.
     */
    public static String getSdkName()
    {
        return "HockeySDK";
    }

    public static String getSdkVersion()
    {
        return Constants.ANDROID_VERSION;
    }

    /**
     * This deprecated overload behaves the same as the single-argument startFeedbackForm.
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void startFeedbackForm(final String appID,final Activity currentActivity) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeedbackManager.showFeedbackActivity(currentActivity);
            }
        });

    }

    /**
     * Opens the HockeyApp feedback screen from the given Activity, posted to the UI thread.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void startFeedbackForm(final Activity currentActivity) {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeedbackManager.showFeedbackActivity(currentActivity);
            }
        });

    }





}
