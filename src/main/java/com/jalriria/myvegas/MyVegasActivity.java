/*
 * Hosts the Unity game inside a Teak Unity player activity and adds the Android glue the game
 * calls into: Crashlytics reporting of Unity exceptions, the advertising ID, the OS release string
 * and Facebook activity results. onCreate stores the running instance in a static field, sets up
 * Firebase and the Facebook callback manager, then passes the launch intent to handleDeeplink.
 * onNewIntent stores each later intent and passes it the same way. Deep links go to the
 * PlayLinkSDK notifications component unless their scheme or host marks them for other handlers.
 */
package com.jalriria.myvegas;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.unity.FB;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalriria.playlinksdk.PlayLinkSDK;

import io.teak.sdk.wrapper.unity.TeakUnityPlayerActivity;

import java.io.IOException;

public class MyVegasActivity extends TeakUnityPlayerActivity {
    protected static final String TAG = "MyVegasActivity";

    /**
     * Set in onCreate to the newest instance; nothing in this class resets it.
     */
    public static MyVegasActivity activityInstance = null;

    private FirebaseAnalytics mFirebaseAnalytics = null;
    private FirebaseCrashlytics mFirebaseCrashlytics = null;

    /**
     * Intents without a data URI do nothing. A URI with no scheme or host makes the string checks
     * throw, and any exception here is only logged, so a bad link never escapes to the caller.
     */
    public static void handleDeeplink(Intent resultIntent) {
        try {
            Uri URL = resultIntent.getData();
            if (URL != null) {
                String scheme = URL.getScheme();
                String host = URL.getHost();
                Log.d(TAG, "handleDeeplink: " + URL);
                // A link is forwarded only if both tests fail, so a scheme starting with teak or a
                // host ending in .jckpt.me is left to other handlers.
                if (!scheme.startsWith("teak") && !host.endsWith(".jckpt.me")) {
                    PlayLinkSDK.notifications().onNewIntent(resultIntent);
                }
            }
        } catch (Exception notificationError) {
            Log.e(TAG, notificationError.getMessage());
        }
    }

    // Handle a logged exceptions from Unity
    //
    public static void handleException(
            String conditionString,
            String stackTraceString,
            String stackTrace,
            boolean isFatal
    ) {
        // Stays null when parsing fails, so the recorded exception then keeps the Java frames
        // captured where it is created.
        StackTraceElement[] stackTraceElements = null;

        try {
            // Parse the stack and build it into elements. (C#'s StackTrace displays differently than Java's)
            // The format for each line seems to be.
            //   GamLib:NameSpace.Class.Method(...) (at Full/Path/To/Source/File.cs:Line#)
            //
            // Could be failing any where but lets assume there is something to parse. The details are too inner workings.
            String[] tempStackTraceLines = stackTrace.split("\n");
            stackTraceElements = new StackTraceElement[tempStackTraceLines.length];
            for (int i = 0; i < tempStackTraceLines.length; i++) {
                String stackTraceLine = tempStackTraceLines[i];
                // Splits each line at " (at " into the frame and the source location, e.g.
                // "Lib:Ns.Cls.Run() (at Dir/File.cs:42)" gives "Lib:Ns.Cls.Run()" and
                // "Dir/File.cs:42)".
                String[] stackTraceParts = stackTraceLine.split("\\s\\(at\\s");
                String className = null;
                String methodName = null;
                String fileName = null; // Source file name, without its path
                int lineNumber = -1;
                // Start with the Class and Method
                {
                    String[] classNameComplete = stackTraceParts[0].split(":");
                    // With exactly one colon, the part before it becomes the class and the rest
                    // the method: "Lib:Ns.Cls.Run()" gives class "Lib" and method "Ns.Cls.Run()".
                    if (classNameComplete.length == 2) {
                        className = classNameComplete[0];
                        methodName = classNameComplete[1];
                    }
                    else {
                        // Without that colon the frame is split on dots: "A.B" gives class "A" and
                        // method "B", while "A.B.C" gives class "A" and an empty method.
                        classNameComplete = stackTraceParts[0].split("\\.");
                        className = classNameComplete[0]; // All we got, i guess
                        if(classNameComplete.length == 2)
                            methodName = classNameComplete[1];
                        else
                            methodName = "";
                    }
                }

                // Next get the file name and line number
                if(stackTraceParts.length == 2) {
                    String fileNameComplete = stackTraceParts[1];
                    // A Windows path such as C:\Dir\File.cs:42) splits into three colon parts, so
                    // the file name becomes "C" and the line number stays -1.
                    String[] fileNameParts = fileNameComplete.split(":");
                    String[] fileNameCompleteParts = fileNameParts[0].split("[/\\\\]");
                    fileName = fileNameCompleteParts[fileNameCompleteParts.length -1]; // Get file name only, throw away the rest of path

                    // Non-digits are stripped, so "42)" becomes 42. A part with no digits makes
                    // parseInt throw, and the catch below then discards the whole trace.
                    if(fileNameParts.length == 2)
                        lineNumber = Integer.parseInt(fileNameParts[1].replaceAll("\\D+",""));
                }

                // Now we can finally create the element
                stackTraceElements[i] = new StackTraceElement(className, methodName, fileName, lineNumber);
            }
        } catch (Throwable tracePError) {
            // Parse failures are logged and the partly built trace is dropped. The condition
            // string still becomes the exception message below.
            stackTraceElements = null;
            Log.e(TAG, "handleLoggedException: Error parsing stack trace: " + tracePError );
        }

        // The condition string becomes the message. A parsed trace replaces the Java frames
        // captured at this point.
        Throwable exceptionToLog = new Exception(conditionString);
        if(stackTraceElements != null) {
            exceptionToLog.setStackTrace(stackTraceElements);
        }
        FirebaseCrashlytics.getInstance().recordException(exceptionToLog);
    }

    /**
     * Returns an empty string when lookup fails. On the matched manufacturer it reads the secure
     * setting advertising_id, which can be null when that setting is absent. Elsewhere it asks
     * Play services, which throw when called from the main thread; that lands in the Throwable
     * catch and also yields an empty string.
     */
    public String getAdvertisingID() {
        String result = "";
        if ("Amazon".equals(android.os.Build.MANUFACTURER)) {
            try {
                ContentResolver resolver = this.getContentResolver();
                result = Settings.Secure.getString(resolver, "advertising_id");
            } catch (Exception e) {}
        } else {
            final AdvertisingIdClient.Info idInfo;
            try {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
            } catch (IOException e) {
                Log.e(TAG, "getAdvertisingID: " + e);
                return result;
            } catch (Throwable e) {
                Log.e(TAG, "getAdvertisingID: " + e);
                return result;
            }
            result = idInfo.getId();
        }
        return result;
    }

    public String getAndroidReleaseVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    // Facebook callback manager
    public CallbackManager callbackManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        Log.d(TAG, "onActivityResult: requestCode[" + requestCode + "] resultCode[" + resultCode + "] resultIntent[" + ((resultIntent != null)? resultIntent : "null") + "]");
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // callbackManager is created in onCreate, which runs before any result arrives, so the
        // Facebook SDK sees each result after the superclass has.
        callbackManager.onActivityResult(requestCode, resultCode, resultIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: Start");
        // Assigned before super.onCreate, so code reached from the superclass setup already finds
        // this instance.
        activityInstance = this;

        // Let library do basics first
        super.onCreate(savedInstanceState);

        // Access any 'meta-data'
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        // Log the launch intent
        Intent parsedIntent = getIntent();
        Log.d(TAG, "onCreate: intent[" + ((parsedIntent != null)? parsedIntent : "null") + "]");

        // Firebase - Analytics
        Log.d(TAG, "onCreate: create FirebaseAnalytics Instance");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Firebase - Crashlytics
        Log.d(TAG, "onCreate: create FirebaseCrashlytics Instance");
        mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();

        // Facebook callback manager
        Log.d(TAG, "onCreate: create Facebook callbackManager");
        callbackManager = CallbackManager.Factory.create();

        Log.d(TAG, "onCreate: Complete");

        // Process any deeplink
        Log.d(TAG, "onCreate: handleDeeplink");
        // The launch intent is handled only after Firebase and the callback manager exist. Intents
        // delivered later arrive through onNewIntent.
        handleDeeplink(parsedIntent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        Log.d(TAG, "onNewIntent: intent[" + ((newIntent != null)? newIntent : "null") + "]");
        super.onNewIntent(newIntent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        // FB.SetIntent passes it to the Facebook Unity bridge before deep-link handling runs.
        setIntent(newIntent);
        FB.SetIntent(newIntent);

        // Process any deeplink
        Log.d(TAG, "onNewIntent: handleDeeplink");
        handleDeeplink(newIntent);
    }
}
