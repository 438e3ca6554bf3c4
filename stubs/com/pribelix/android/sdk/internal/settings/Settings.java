// Stand-in for the notification SDK's settings store (com.pribelix.android.sdk, not served as a jar):
// the device's tracking id and the ids of the local notifications still scheduled, kept in the SDK's
// shared preferences.
package com.pribelix.android.sdk.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Settings {

    private static final String SCHEDULED = "scheduled_local_notifications";
    private static final String TRACKING_ID = "tracking_id";

    private final Context context;
    private final SharedPreferences preferences;

    /** Every instance reads and writes the same preferences, so no instance is kept. */
    public static Settings getInstance(Context context) {
        return new Settings(context.getApplicationContext());
    }

    private Settings(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("OL_SDK_Settings", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    /** Made on first use and kept from then on. */
    public synchronized String getTrackingId() {
        String trackingId = preferences.getString(TRACKING_ID, null);
        if (trackingId == null) {
            trackingId = UUID.randomUUID().toString();
            preferences.edit().putString(TRACKING_ID, trackingId).commit();
        }
        return trackingId;
    }

    public synchronized Set<String> getScheduledLocalNotifications() {
        return new HashSet<>(preferences.getStringSet(SCHEDULED, new HashSet<String>()));
    }

    public synchronized void addScheduledLocalNotification(String notificationId) {
        Set<String> ids = getScheduledLocalNotifications();
        ids.add(notificationId);
        preferences.edit().putStringSet(SCHEDULED, ids).commit();
    }

    public synchronized void removeScheduledLocalNotification(String notificationId) {
        Set<String> ids = getScheduledLocalNotifications();
        ids.remove(notificationId);
        preferences.edit().putStringSet(SCHEDULED, ids).commit();
    }
}
