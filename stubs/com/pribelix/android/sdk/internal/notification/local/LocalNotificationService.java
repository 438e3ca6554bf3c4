// Stand-in for the notification SDK's local notification service (com.pribelix.android.sdk, not served
// as a jar): schedules broadcast intents with the platform's AlarmManager (delays in milliseconds, on the
// elapsed-realtime clock) and keeps the scheduled ids in Settings. A scheduled intent is found again
// by its id as request code and its target, as Android matches PendingIntents, so its extras are kept
// for a reschedule.
package com.pribelix.android.sdk.internal.notification.local;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.settings.Settings;

public class LocalNotificationService {

    private final Settings settings;
    private final Context context;

    public LocalNotificationService(Settings settings) {
        this.settings = settings;
        context = settings.getContext();
    }

    public void scheduleIntent(int notificationId, Intent intent, long delay) {
        PendingIntent pending = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pending);
        settings.addScheduledLocalNotification(Integer.toString(notificationId));
    }

    public void cancel(String notificationId, Intent intent) {
        PendingIntent pending = find(notificationId, intent);
        if (pending != null) {
            alarmManager().cancel(pending);
            pending.cancel();
        }
        settings.removeScheduledLocalNotification(notificationId);
    }

    public void cancelAll(Intent intent) {
        for (String notificationId : settings.getScheduledLocalNotifications()) {
            cancel(notificationId, intent);
        }
    }

    public void reschedule(String notificationId, Intent intent, long delay) {
        PendingIntent pending = find(notificationId, intent);
        if (pending == null) {
            Logger.e("No local notification " + notificationId + " to reschedule");
            return;
        }
        alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pending);
        settings.addScheduledLocalNotification(notificationId);
    }

    private PendingIntent find(String notificationId, Intent intent) {
        return PendingIntent.getBroadcast(context, Integer.parseInt(notificationId), intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
