package com.pribelix.androidportal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.internal.notification.local.LocalNotificationService;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.notification.local.LocalNotificationBroadcastReceiver;
import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge called from Unity. Methods without a Context parameter use
 * UnityPlayer.currentActivity, so an activity must be current.
 */
public class UnityGCMRegister {
    /**
     * Null until register() receives a non-empty list. It holds the ids exactly as split, without
     * trimming.
     */
    public static String[] senderIDArray;

    private static final String TAG = UnityGCMRegister.class.getSimpleName();

    private static long sLastNotificationTime;

    static synchronized int nextNotificationId() {
        sLastNotificationTime = Math.max(new Date().getTime(), sLastNotificationTime + 1);
        return (int) sLastNotificationTime;
    }

    /**
     * Registers with Google Cloud Messaging for the given sender ids.
     * The registration itself completes asynchronously.
     * 
     * @param senderIDArrayRaw     comma separated list of sender ids
     */ 
    public static void register(String senderIDArrayRaw) {
        // Null or empty input returns before any check or registration, so senderIDArray keeps its
        // previous value.
        if (TextUtils.isEmpty(senderIDArrayRaw)) return;

        final Activity context = UnityPlayer.currentActivity;
        // Both checks run before every GCMRegistrar call in this class. If a check fails, the call
        // that follows never runs.
        GCMRegistrar.checkDevice(context);  // check device compatible with GCM Service()
        GCMRegistrar.checkManifest(context); // check the manifest to match documentation
        // Spaces are not trimmed, so "a, b" yields " b" as the second id.
        senderIDArray = senderIDArrayRaw.split(","); // ex:"Sender1,Sender2,Sender3"
        Log.v(TAG, "Registering with sender id:" + senderIDArray[0]);
        GCMRegistrar.register(context, senderIDArray);  // another asynchronous call
    }

    public static void unregister() {
        final Activity context = UnityPlayer.currentActivity;
        GCMRegistrar.checkDevice(context);  // check device compatible with GCM Service()
        GCMRegistrar.checkManifest(context); // check the manifest to match documentation
        GCMRegistrar.unregister(context);
    }

    public static void setupLaunchActivity(String activityClassName, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("OL_Preferences", Context.MODE_PRIVATE).edit();
        // Null or empty falls back to the Unity native activity class name.
        if (TextUtils.isEmpty(activityClassName)) {   // default
            activityClassName = "com.unity3d.player.UnityPlayerNativeActivity";
        }
        editor.putString("OL_Main_Launch_Activity", activityClassName);
        editor.commit();
    }

    public static String getTrackingId(Context context) {
        return Settings.getInstance(context).getTrackingId();
    }

    public static boolean isRegistered() {
        final Activity context = UnityPlayer.currentActivity;
        GCMRegistrar.checkDevice(context);  // check device compatible with GCM Service()
        GCMRegistrar.checkManifest(context); // check the manifest to match documentation
        return GCMRegistrar.isRegistered(context);
    }

    public static String getRegistrationId() {
        final Activity context = UnityPlayer.currentActivity;
        GCMRegistrar.checkDevice(context);  // check device compatible with GCM Service()
        GCMRegistrar.checkManifest(context); // check the manifest to match documentation
        return GCMRegistrar.getRegistrationId(context);
    }

    public static void setRegisteredOnServer(boolean aFlag) {
        final Activity context = UnityPlayer.currentActivity;
        GCMRegistrar.checkDevice(context);  // check device compatible with GCM Service()
        GCMRegistrar.checkManifest(context); // check the manifest to match documentation
        GCMRegistrar.setRegisteredOnServer(context, aFlag);
    }
    
    public static boolean isRegisteredOnServer() {
        final Activity context = UnityPlayer.currentActivity;
        GCMRegistrar.checkDevice(context);  // check device compatible with GCM Service()
        GCMRegistrar.checkManifest(context); // check the manifest to match documentation
        return GCMRegistrar.isRegisteredOnServer(context);
    }

    public static void setRegisterOnServerLifespan(long aValue) {
        
        final Activity context = UnityPlayer.currentActivity;
        GCMRegistrar.checkDevice(context);  // check device compatible with GCM Service()
        GCMRegistrar.checkManifest(context); // check the manifest to match documentation
        GCMRegistrar.setRegisterOnServerLifespan(context, aValue);
    }
    
    public static long getRegisterOnServerLifespan() {
        final Activity context = UnityPlayer.currentActivity;
        GCMRegistrar.checkDevice(context);  // check device compatible with GCM Service()
        GCMRegistrar.checkManifest(context); // check the manifest to match documentation
        return GCMRegistrar.getRegisterOnServerLifespan(context);
    }
    
    /**
     * Schedules a local notification that is delivered to {@link LocalNotificationReceiver}
     * after {@code aDelay}.
     * <br/>
     * Every entry of the JSON metadata in {@code anExtras} is also attached to the intent as a string extra.
     * 
     * @param aCampaign campaign this message came from
     * @param aPushText the text of this post
     * @param aDelay when to bring up this notification
     * @param anExtras JSON metadata, or an empty string
     * @param aContext the context
     * @return aNotificationId
     */
    public static String setupLocalNotification(String aCampaign, String aPushText,
                            long aDelay, String anExtras, Context aContext) {

        Log.v(TAG, "Setup local notification");
        // Milliseconds, advanced so each call in this process gets a distinct value, truncated to
        // int. The same value is the scheduling id and the returned string, and the cancel and
        // reschedule methods take that string.
        int notificationId = nextNotificationId();
        Intent intent = new Intent(aContext, LocalNotificationReceiver.class);
        intent.putExtra(LocalNotificationBroadcastReceiver.PUSH_TEXT, aPushText);
        intent.putExtra(LocalNotificationBroadcastReceiver.CAMPAIGN, aCampaign);
        intent.putExtra(LocalNotificationBroadcastReceiver.METADATA, anExtras);
        String sNotificationId = Integer.toString(notificationId);
        intent.putExtra(LocalNotificationBroadcastReceiver.NOTIFICATION_ID, sNotificationId);
        // anExtras must not be null because length() is called on it. Invalid JSON is logged, and
        // then only the raw METADATA extra is attached.
        if(anExtras.length() !=0){
            
            JSONObject json = null;
            try {
                json = new JSONObject(anExtras);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            if (json != null) {
                Iterator<String> keys = json.keys();
               
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        String value = json.getString(key);

                        // Each metadata key becomes a top-level extra. A key equal to one of the
                        // fixed extra names above overwrites that extra.
                        intent.putExtra(key,value);
                        Log.v(TAG,key);
                        Log.v(TAG,value);
                    } catch (JSONException e) {
                        Log.w(TAG, "All metadata values must be converted to string type before attaching to a local notification: " + e);
                    } 
                }
            }
        }

        final Settings settings = Settings.getInstance(aContext);
        LocalNotificationService localNotificationService = new LocalNotificationService(settings);
        // The intent is delivered to LocalNotificationReceiver after aDelay.
        localNotificationService.scheduleIntent(notificationId, intent, aDelay);
        
        
        return sNotificationId;
       
    }

    /**
     * Cancels all scheduled local notifications.
     */
    public static void clearAllPendingNotification(Context aContext) {
        // Targets the same receiver class used when scheduling.
        Intent intent = new Intent(aContext, LocalNotificationReceiver.class);
        OlAndroidLibrary.getInstance(aContext).cancelAllScheduledLocalNotifications(intent);
    }

    public static void cancelLocalNotification(Context aContext, String aNotificationId) {
        Intent intent = new Intent(aContext, LocalNotificationReceiver.class);
        // aNotificationId is the string returned by setupLocalNotification.
        OlAndroidLibrary.getInstance(aContext). cancelScheduledLocalNotification(aNotificationId, intent);

    }

    public static void rescheduleLocalNotification (Context aContext, String aNotificationId, long aDelay){
        Intent intent = new Intent(aContext,LocalNotificationReceiver.class);
        OlAndroidLibrary.getInstance(aContext).rescheduleLocalNotification(aNotificationId, intent,aDelay);
    }
}
