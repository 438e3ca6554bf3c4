package com.jalriria.playlinksdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Proxies messages between Unity and Android.
 */
public class PlayLinkUnityProxyActivator {

    private static final String TAG = "PlayLinkUnityProxyActivator";

    /*
     * Initialization with the Activator and Early Arriving Events
     *
     * Because the Unity binding to the Android Native SDK is done asynchronously sometime after the
     * activation of the SDK is triggered, it is possible for the Native SDK activation to complete
     * before the Unity binding for messages from the Native SDK is ready. When this happens, the
     * calls to PlayLinkUnityProxy are triggered as Runnables and cached in an internal buffer
     * (sRunnableBuffer). These Runnables are invoked and sRunnableBuffer is flushed once the
     * Unity bindings are initialized.
     */
    private static final List<Runnable> sRunnableBuffer = new ArrayList<>();
    /**
     * Set to true only by triggerStoredActivationEvents and never set back to false, so after the
     * first drain every runnable runs at once on the caller's thread.
     */
    private static boolean sUnityBindingInitialized = false;

    /**
     * Activates the SDK from Native using the application context of the current Unity activity.
     */
    public static void activateFromNative() {
        // With no current Unity activity there is no context, so activation is skipped without a
        // log or a retry.
        if (UnityPlayer.currentActivity == null) {
            return;
        }

        activateFromNative(UnityPlayer.currentActivity.getApplicationContext());
    }

    /**
     * Activate the PlayLink SDK using the encoded activation options and listeners passed from Unity.
     */
    public static void activateFromUnity(String activationOptionsString, @Nullable PlayLinkUnityProxy.ActivationStateListener activationRegister, @NonNull PlayLinkUnityProxy.InstallationListener installationListener, @Nullable PlayLinkUnityProxy.AttributionListener attributionRegister, @Nullable PlayLinkUnityProxy.DeepLinkResponseListener deepLinkResponseListener) {
        // Each callback forwards to the Unity listener only when one was passed; a null register
        // means the event is logged and dropped.
        PlayLinkSDK.ActivationStateListener activationListener = new PlayLinkSDK.ActivationStateListener() {
            @Override
            public void onFailure(PSAuthenticationError error) {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::ActivationStateListener::onFailure", PlayLinkUnityProxyActivator.getTag()));
                if (null != activationRegister) {
                    String result = Converters.encodeAuthenticationError(error);
                    activationRegister.onFailure(result);
                }
            }

            @Override
            public void onSuccess() {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::ActivationListener::onSuccess", PlayLinkUnityProxyActivator.getTag()));
                // The Unity package version is recorded only when an activity exists at success
                // time; otherwise it is not stored at all.
                if (UnityPlayer.currentActivity != null) {
                    // Save the Playlink Unity package version to the game record and log it
                    String playlinkUnityPackageVersion = PlayLinkUnityProxyActivator.readResourceString(UnityPlayer.currentActivity.getApplicationContext(), getConstant("playlink_unity_package_version"));
                    PlayLinkSDK.game().setPlaylinkUnityVersion(playlinkUnityPackageVersion);
                    Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::ActivationListener::onSuccess -> Playlink unity package version is : %s", PlayLinkUnityProxyActivator.getTag(), playlinkUnityPackageVersion));
                }
                if (null != activationRegister) {
                    activationRegister.onSuccess();
                }
            }
        };

        PlayLinkSDK.AttributionListener attrListener = new PlayLinkSDK.AttributionListener() {
            @Override
            public void onFailure(PSAttributionError error) {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::AttributionListener::onFailure", PlayLinkUnityProxyActivator.getTag()));
                if (null != attributionRegister) {
                    String result = Converters.encodeAttributionError(error);
                    attributionRegister.onFailure(result);
                }
            }

            @Override
            public void onSuccess(PSAttributionResult result) {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::AttributionListener::onSuccess", PlayLinkUnityProxyActivator.getTag()));
                if (null != attributionRegister) {
                    String jsonResult = Converters.encodeAttributionResult(result);
                    attributionRegister.onSuccess(jsonResult);
                }
            }
        };

        // The map is sent to Unity as a JSON object string. The boolean result comes from the
        // Unity listener, and is false when no listener was passed.
        PlayLinkSDK.DeeplinkResponseListener deepLinkListener = map -> {
            Log.v(TAG, String.format("%s::DeeplinkResponseListener::launchReceivedDeeplink", TAG));
            if (null != deepLinkResponseListener) {
                return deepLinkResponseListener.onDeepLink(new JSONObject(map).toString());
            }

            return false;
        };

        PlayLinkSDK.InstallationListener installationListenerRegister = new PlayLinkSDK.InstallationListener() {
            @Override
            public boolean isNewInstall() {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::InstallationListener::isNewInstall", PlayLinkUnityProxyActivator.getTag()));
                // Checked for null despite @NonNull, so a missing listener reports "not a new
                // install" instead of throwing.
                if (null != installationListener) {
                    boolean isNewInstall = installationListener.isNewInstall() != 0;
                    Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::InstallationListener::isNewInstall result = " + isNewInstall, PlayLinkUnityProxyActivator.getTag()));
                    return isNewInstall;
                }
                return false;
            }

            @Override
            public Date newInstallDate() {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::InstallationListener::newInstallDate", PlayLinkUnityProxyActivator.getTag()));
                if (null != installationListener) {
                    // This is long arithmetic, so seconds to milliseconds cannot overflow int; for
                    // example 1500 seconds becomes 1500000 ms.
                    long installDate = installationListener.newInstallDate();

                    // The listener returns seconds from epoch; Date expects milliseconds.
                    return new Date(installDate * 1000);
                }
                // Without a listener the SDK receives a null install date.
                return null;
            }
        };

        // Only the Unity-driven overload passes an installation listener; activateFromNative uses
        // the overload without one.
        PlayLinkSDK.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions(activationOptionsString), installationListenerRegister, activationListener, attrListener, deepLinkListener);
    }

    static String getTag() {
        return TAG;
    }

    static String readResourceString(Context context, String name) {
        return readString(context, name);
    }

    static String getConstant(String constant) {
        // Builds the resource name from the platform, e.g. "activation_options" becomes
        // "com_playlink_android_activation_options", or "com_playlink_amazon_activation_options"
        // on matching Amazon devices.
        String os_type = PlayLinkUnityProxyActivator.isRunningOnAmazonOS() ? "amazon" : "android";
        return String.format("com_playlink_%s_%s", os_type, constant);
    }

    /**
     * Triggers the runnable received from PlayLinkUnityProxy.
     */
    public static void handleRunnable(Runnable runnable) {
        // Runs synchronously on the calling thread. Null runnables, which onRunnableReceived can
        // buffer, are skipped here.
        Log.d(PlayLinkUnityProxyActivator.TAG, "Trying to run a runnable ");
        if (runnable != null) {
            runnable.run();
        }
    }

    private static boolean isRunningOnAmazonOS() {
        // Exact, case-sensitive match: the manufacturer must be "Amazon", and the model must be
        // "Kindle Fire" or start with "KF".
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    public static void onRunnableReceived(Runnable runnable) {
        // Before the binding is ready, runnables are queued in arrival order and are not run until
        // triggerStoredActivationEvents.
        synchronized (PlayLinkUnityProxyActivator.sRunnableBuffer) {
            if (sUnityBindingInitialized) {
                handleRunnable(runnable);
            } else {
                /*
                 * There are occasions where the SDK may complete the activation flow before initializing
                 * the Unity callback bindings on the Unity side of the implementation. In this case, we
                 * need to cache the Runnable for later execution so that it is delivered successfully.
                 */
                Log.d(PlayLinkUnityProxyActivator.TAG, "Adding runnable to pending buffer since Unity binding is uninitialized.");
                PlayLinkUnityProxyActivator.sRunnableBuffer.add(runnable);
            }
        }
    }

    @SuppressLint("DiscouragedApi")
    private static String readString(@NonNull Context context, @NonNull String resourceKey) {
        Resources resources = context.getResources();
        // The resource must exist for the current platform prefix. getIdentifier returns 0 for an
        // unknown name, and getString(0) then throws Resources.NotFoundException, so the empty
        // checks in MessagingUtilities only catch empty values.
        int resId = resources.getIdentifier(resourceKey, "string", context.getPackageName());
        return resources.getString(resId);
    }

    /**
     * Marks the Unity binding as initialized and runs every buffered {@link Runnable}.
     */
    public static void triggerStoredActivationEvents() {
        Log.v(getTag(), String.format("%s::triggerStoredActivationEvents", getTag()));
        // The flag is set before draining, so a runnable that posts another one runs that one at
        // once instead of adding to the list during iteration.
        synchronized (PlayLinkUnityProxyActivator.sRunnableBuffer) {
            PlayLinkUnityProxyActivator.sUnityBindingInitialized = true;
            /*
             * Unity Bindings Initialized? Trigger the Stored Runnables
             */
            Iterator<Runnable> iter = PlayLinkUnityProxyActivator.sRunnableBuffer.iterator();
            // Runnables run in the order they were buffered. Each is removed only after it returns, so
            // if one throws, it and everything after it stay buffered.
            while (iter.hasNext()) {
                Runnable runnable = iter.next();
                PlayLinkUnityProxyActivator.handleRunnable(runnable);
                iter.remove();
            }
        }
    }

    /**
     * Activates the PlayLink SDK using the activation configuration from the PlayLink.xml
     * configuration file.
     *
     * @param context the context used to read the configuration resources
     */
    public static void activateFromNative(Context context) {
        // This variant reads the target GameObject and method names from string resources when
        // each callback fires, not when activation starts.
        PlayLinkSDK.ActivationStateListener activationListener = new PlayLinkSDK.ActivationStateListener() {
            @Override
            public void onFailure(PSAuthenticationError error) {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::ActivationListener::onFailure", PlayLinkUnityProxyActivator.getTag()));
                String activationFailureGameObject = readResourceString(context, getConstant("activation_failure_game_object"));
                String activationFailureCallbackMethod = readResourceString(context, getConstant("activation_failure_callback_method"));
                MessagingUtilities.sendSDKActivationFailureToUnity(activationFailureGameObject, activationFailureCallbackMethod, error);
            }

            @Override
            public void onSuccess() {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::ActivationListener::onSuccess", PlayLinkUnityProxyActivator.getTag()));
                // Save the Playlink Unity package version to the game record and log it
                String playlinkUnityPackageVersion = PlayLinkUnityProxyActivator.readResourceString(context, getConstant("playlink_unity_package_version"));
                PlayLinkSDK.game().setPlaylinkUnityVersion(playlinkUnityPackageVersion);
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::ActivationListener::onSuccess -> Playlink unity package version is: %s", PlayLinkUnityProxyActivator.getTag(), playlinkUnityPackageVersion));

                String activationSuccessGameObject = readResourceString(context, getConstant("activation_success_game_object"));
                String activationSuccessCallbackMethod = readResourceString(context, getConstant("activation_success_callback_method"));
                MessagingUtilities.sendSDKActivationSuccessToUnity(activationSuccessGameObject, activationSuccessCallbackMethod);
            }
        };

        PlayLinkSDK.AttributionListener attrListener = new PlayLinkSDK.AttributionListener() {
            @Override
            public void onFailure(PSAttributionError error) {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::AttributionListener::onFailure", PlayLinkUnityProxyActivator.getTag()));
                String attributionFailureGameObject = readResourceString(context, getConstant("attribution_failure_game_object"));
                String attributionFailureCallbackMethod = readResourceString(context, getConstant("attribution_failure_callback_method"));
                MessagingUtilities.sendSDKAttributionFailureToUnity(attributionFailureGameObject, attributionFailureCallbackMethod, error);
            }

            @Override
            public void onSuccess(PSAttributionResult result) {
                Log.v(PlayLinkUnityProxyActivator.getTag(), String.format("%s::AttributionListener::onSuccess", PlayLinkUnityProxyActivator.getTag()));
                String attributionSuccessGameObject = readResourceString(context, getConstant("attribution_success_game_object"));
                String attributionSuccessCallbackMethod = readResourceString(context, getConstant("attribution_success_callback_method"));
                MessagingUtilities.sendSDKAttributionSuccessToUnity(attributionSuccessGameObject, attributionSuccessCallbackMethod, result);
            }
        };

        PlayLinkSDK.DeeplinkResponseListener deepLinkListener = map -> {
            Log.v(TAG, String.format("%s::DeeplinkResponseListener::launchReceivedDeeplink", TAG));
            // Uses readString directly, which is the same lookup readResourceString performs.
            String deeplinkGameObject = readString(context, getConstant("deeplink_game_object"));
            String deeplinkCallbackMethod = readString(context, getConstant("deeplink_callback_method"));
            MessagingUtilities.forwardDeeplinkResponse(deeplinkGameObject, deeplinkCallbackMethod, map);
            // Always returns false, whether or not the message was delivered or the names were
            // configured.
            return false;
        };

        String activationOptionsValue = readString(context, getConstant("activation_options"));
        // Options are decoded from the platform-prefixed "activation_options" string resource; a
        // missing resource throws before activation starts.
        PlayLinkSDK.activateWithOptionsAndStateListener(Converters.decodePSActivationOptions(activationOptionsValue), activationListener, attrListener, deepLinkListener);
    }


    /**
     * Every send drops the message with a debug log when either the GameObject or the method name
     * is null or empty; dropped messages are not buffered.
     */
    static class MessagingUtilities {
        private static final String TAG = "MessagingUtilities";

        /**
         * Forwards DeepLink response data to the Unity Game Object specified by the PlayLink
         * configuration file.
         *
         * @param response {@link HashMap} representing the deeplink response.
         */
        static void forwardDeeplinkResponse(String sDeeplinkGameObject, String sDeeplinkCallbackMethod, HashMap response) {
            sendSDKDeeplinkResponseToUnity(sDeeplinkGameObject, sDeeplinkCallbackMethod, response);
        }

        private static boolean isNullOrBlank(String s) {
            // Only null and "" count here; a whitespace-only name passes and is sent to Unity.
            return null == s || s.isEmpty();
        }

        /**
         * Sends SDK Failure notification to the Unity Game Object specified by the PlayLink
         * configuration file.
         *
         * @param error {@link PSAuthenticationError} received by the SDK.
         */
        public static void sendSDKActivationFailureToUnity(String activationFailureGameObject, String activationFailureCallbackMethod, PSAuthenticationError error) {
            if (isNullOrBlank(activationFailureGameObject)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Activation Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(activationFailureCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Activation Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            sendToUnity(activationFailureGameObject, activationFailureCallbackMethod, Converters.encodeAuthenticationError(error));
        }

        /**
         * Notifies the Unity Game Object specified by the PlayLink configuration file that the SDK
         * activated successfully.
         */
        public static void sendSDKActivationSuccessToUnity(String activationSuccessGameObject, String activationSuccessCallbackMethod) {
            if (isNullOrBlank(activationSuccessGameObject)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Activation Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(activationSuccessCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Activation Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            // The success event carries no payload, so Unity receives an empty message string.
            sendToUnity(activationSuccessGameObject, activationSuccessCallbackMethod, "");
        }

        /**
         * Sends SDK Attribute Failure notification to the Unity Game Object specified by the
         * PlayLink configuration file.
         *
         * @param error {@link PSAttributionError} received by the SDK.
         */
        public static void sendSDKAttributionFailureToUnity(String attributionFailureGameObject, String attributionFailureCallbackMethod, PSAttributionError error) {
            if (isNullOrBlank(attributionFailureGameObject)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive Attribution Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(attributionFailureCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive Attribution Failure event messages. Not sending the message to the Unity Player.");
                return;
            }

            sendToUnity(attributionFailureGameObject, attributionFailureCallbackMethod, Converters.encodeAttributionError(error));
        }

        /**
         * Sends SDK Attribute Success notification to the Unity Game Object specified by the
         * PlayLink configuration file.
         *
         * @param result {@link PSAttributionResult} received by the SDK.
         */
        public static void sendSDKAttributionSuccessToUnity(String attributionSuccessGameObject, String attributionSuccessCallbackMethod, PSAttributionResult result) {
            if (isNullOrBlank(attributionSuccessGameObject)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive Attribution Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(attributionSuccessCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive Attribution Success event messages. Not sending the message to the Unity Player.");
                return;
            }

            sendToUnity(attributionSuccessGameObject, attributionSuccessCallbackMethod, Converters.encodeAttributionResult(result));
        }

        /**
         * Sends SDK DeepLink Response data to the Unity Game Object specified by the PlayLink
         * config file.
         *
         * @param deeplinkResponse {@link HashMap} received by the SDK.
         */
        private static void sendSDKDeeplinkResponseToUnity(String DeeplinkGameObject, String DeeplinkCallbackMethod, HashMap<String, String> deeplinkResponse) {
            if (isNullOrBlank(DeeplinkGameObject)) {
                Log.d(TAG, "There is no Unity GameObject registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            if (isNullOrBlank(DeeplinkCallbackMethod)) {
                Log.d(TAG, "There is no Unity callback method name registered in the PlayLink.xml configuration file to receive SDK Deeplink event messages. Not sending the message to the Unity Player.");
                return;
            }

            // Keys and values are delivered to Unity as a single JSON object string.
            sendToUnity(DeeplinkGameObject, DeeplinkCallbackMethod, new JSONObject(deeplinkResponse).toString());
        }

        /**
         * Sends a message to a Unity GameObject's method on the UI thread, buffering it until the
         * Unity binding is initialized.
         *
         * @param gameObjectName the name of the game object
         * @param methodName     the method name on the game object
         * @param message        the message to be delivered
         */
        private static void sendToUnity(String gameObjectName, String methodName, String message) {
            Log.d(TAG, "Sending message to " + gameObjectName + ":" + methodName);

            // Goes through the Unity-binding buffer, so the current activity is checked when the
            // runnable runs, not when the message is sent. If it is null then, the message is
            // lost.
            PlayLinkUnityProxyActivator.onRunnableReceived(() -> {
                if (UnityPlayer.currentActivity == null) {
                    return;
                }
                // UnitySendMessage is posted to the UI thread, so delivery is asynchronous even
                // once the binding is initialized.
                UnityPlayer.currentActivity.runOnUiThread(() -> UnityPlayer.UnitySendMessage(gameObjectName, methodName, message));
            });
        }
    }

    /**
     * These are suffixes only; getConstant adds the "com_playlink_<platform>_" prefix to form the
     * real resource name.
     */
    static class Constants {
        static class Activation {
            static final String SUCCESS_GAME_OBJECT = "activation_success_game_object";
            static final String SUCCESS_CALLBACK_METHOD = "activation_success_callback_method";
            static final String FAILURE_GAME_OBJECT = "activation_failure_game_object";
            static final String FAILURE_CALLBACK_METHOD = "activation_failure_callback_method";
            static final String OPTIONS = "activation_options";
        }

        static class Attribution {
            static final String SUCCESS_GAME_OBJECT = "attribution_success_game_object";
            static final String SUCCESS_CALLBACK_METHOD = "attribution_success_callback_method";
            static final String FAILURE_GAME_OBJECT = "attribution_failure_game_object";
            static final String FAILURE_CALLBACK_METHOD = "attribution_failure_callback_method";
        }

        static class DeepLink {
            static final String GAME_OBJECT = "deeplink_game_object";
            static final String CALLBACK_METHOD = "deeplink_callback_method";
        }

        static class UnityPackageVersion {
            static final String PLAYLINK_UNITY_PACKAGE_VERSION = "playlink_unity_package_version";
        }
    }
}
