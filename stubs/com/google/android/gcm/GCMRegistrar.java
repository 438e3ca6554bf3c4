// Stand-in for GCM's client library GCMRegistrar (Google Cloud Messaging, not served as a jar). No
// Google server is asked: register makes a registration id for the sender ids and keeps it here, in
// preferences, with the registered-on-server flag and its lifespan.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.UUID;

public final class GCMRegistrar {

    public static final long DEFAULT_ON_SERVER_LIFESPAN_MS = 1000L * 3600 * 24 * 7;

    private static final String REGISTRATION_ID = "regId";
    private static final String ON_SERVER = "onServer";
    private static final String ON_SERVER_EXPIRATION = "onServerExpirationTime";
    private static final String ON_SERVER_LIFESPAN = "onServerLifeSpan";

    /** The stand-in itself plays the device's GCM service, so every device has one. */
    public static void checkDevice(Context context) {
    }

    /** Throws when the manifest lacks the C2D_MESSAGE permission or a receiver for GCM messages. */
    public static void checkManifest(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPermissionInfo(packageName + ".permission.C2D_MESSAGE", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Application does not define permission " + e.getMessage());
        }
        Intent receive = new Intent(GCMBroadcastReceiver.ACTION_RECEIVE).addCategory(packageName).setPackage(packageName);
        if (packageManager.queryBroadcastReceivers(receive, 0).isEmpty()) {
            throw new IllegalStateException("No receiver allowed to receive " + GCMBroadcastReceiver.ACTION_RECEIVE);
        }
    }

    public static void register(Context context, String... senderIds) {
        String registrationId = TextUtils.join(",", senderIds) + ":" + UUID.randomUUID();
        preferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();
    }

    public static void unregister(Context context) {
        preferences(context).edit().remove(REGISTRATION_ID).commit();
    }

    /** Empty when not registered. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(REGISTRATION_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        long expirationTime = System.currentTimeMillis() + getRegisterOnServerLifespan(context);
        preferences(context).edit().putBoolean(ON_SERVER, flag).putLong(ON_SERVER_EXPIRATION, expirationTime).commit();
    }

    /** The flag lapses once the lifespan since it was set has passed. */
    public static boolean isRegisteredOnServer(Context context) {
        SharedPreferences preferences = preferences(context);
        return preferences.getBoolean(ON_SERVER, false)
                && System.currentTimeMillis() <= preferences.getLong(ON_SERVER_EXPIRATION, -1);
    }

    public static void setRegisterOnServerLifespan(Context context, long lifespan) {
        preferences(context).edit().putLong(ON_SERVER_LIFESPAN, lifespan).commit();
    }

    public static long getRegisterOnServerLifespan(Context context) {
        return preferences(context).getLong(ON_SERVER_LIFESPAN, DEFAULT_ON_SERVER_LIFESPAN_MS);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }
}
