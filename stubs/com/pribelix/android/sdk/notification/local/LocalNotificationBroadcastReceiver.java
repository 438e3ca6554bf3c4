// Stand-in for the notification SDK's local notification receiver (com.pribelix.android.sdk, not served
// as a jar): the portal uses only its names for the extras of a scheduled notification.
package com.pribelix.android.sdk.notification.local;

public class LocalNotificationBroadcastReceiver {

    public static final String PUSH_TEXT = "pushText";
    public static final String CAMPAIGN = "campaign";
    public static final String METADATA = "metadata";
    public static final String NOTIFICATION_ID = "notificationId";
}
