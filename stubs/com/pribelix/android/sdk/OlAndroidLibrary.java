// Stand-in for the notification SDK's entry point (com.pribelix.android.sdk, not served as a jar): the
// cancel and reschedule calls for local notifications, handed to LocalNotificationService.
package com.pribelix.android.sdk;

import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.internal.notification.local.LocalNotificationService;
import com.pribelix.android.sdk.internal.settings.Settings;

public class OlAndroidLibrary {

    private final LocalNotificationService localNotificationService;

    /** The state lives in Settings' preferences, so no instance is kept. */
    public static OlAndroidLibrary getInstance(Context context) {
        return new OlAndroidLibrary(context);
    }

    private OlAndroidLibrary(Context context) {
        localNotificationService = new LocalNotificationService(Settings.getInstance(context));
    }

    public void cancelAllScheduledLocalNotifications(Intent intent) {
        localNotificationService.cancelAll(intent);
    }

    public void cancelScheduledLocalNotification(String notificationId, Intent intent) {
        localNotificationService.cancel(notificationId, intent);
    }

    public void rescheduleLocalNotification(String notificationId, Intent intent, long delay) {
        localNotificationService.reschedule(notificationId, intent, delay);
    }
}
