/*
 * Exercises local notifications scheduled through UnityGCMRegister against Robolectric's alarm
 * manager. Each scheduled notification becomes an alarm whose pending intent carries the
 * notification id and text. The helpers at the bottom find alarms by that id, so cancel and
 * reschedule can be checked by id. The first test fires an alarm and reads the posted
 * notification. It then opens the notification's tap intent in NotificationOpenActivity and
 * inspects what reached Unity through UnityPlayer.sentMessages, which setUp and tearDown empty.
 */
package com.pribelix.androidportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.pribelix.android.sdk.notification.local.LocalNotificationBroadcastReceiver;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The alarm shadow lets the tests peek at, list and fire scheduled alarms without waiting.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void scheduledNotificationFiresAndItsTapReachesUnity() throws Exception {
        // Taken before scheduling, so triggerAtTime >= before + 60000 shows the 60000 ms delay is
        // counted on the elapsed-realtime clock.
        long before = SystemClock.elapsedRealtime();
        String id = UnityGCMRegister.setupLocalNotification("spring", "Your free coins are waiting", 60000, "{\"offer\":\"coins\"}", app);

        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 60000);
        // The id returned to the caller is the one stored in the alarm's intent.
        assertEquals(id, idOf(alarm));

        alarms.fireAlarm(alarm);
        // Firing delivers the broadcast, and idling the main looper lets the receiver post the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your free coins are waiting", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Set before the tap is opened, because NotificationOpenActivity starts this class
        // (checked below).
        UnityGCMRegister.setupLaunchActivity("com.jalriria.myvegas.MyVegasActivity", app);
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        NotificationOpenActivity opened = Robolectric.buildActivity(NotificationOpenActivity.class, tap).create().get();

        List<String> methods = new ArrayList<>();
        JSONObject json = null;
        // Each message is {game object, method, payload}, and all must go to Util.GAME_OBJECT.
        for (String[] message : UnityPlayer.sentMessages) {
            assertEquals(Util.GAME_OBJECT, message[0]);
            methods.add(message[1]);
            // The OnMessage payload is JSON holding the campaign and the metadata's own fields,
            // such as "offer".
            if (message[1].equals("OnMessage")) json = new JSONObject(message[2]);
            if (message[1].equals("pMessage")) assertTrue(message[2].length() > 5);
        }
        assertTrue(methods.contains("pMessage"));
        assertEquals("spring", json.getString(LocalNotificationBroadcastReceiver.CAMPAIGN));
        assertEquals("coins", json.getString("offer"));
        assertEquals("com.jalriria.myvegas.MyVegasActivity", shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
        // After forwarding, the activity finishes itself.
        assertTrue(opened.isFinishing());
    }

    /**
     * Three alarms are made so that cancelling one can be shown to leave the other two.
     */
    @Test
    public void cancelOneCancelAllAndReschedule() throws Exception {
        String first = schedule("first");
        String second = schedule("second");
        String third = schedule("third");

        UnityGCMRegister.cancelLocalNotification(app, first);
        assertEquals(Set.of(second, third), scheduledIds());

        long before = SystemClock.elapsedRealtime();
        // Moves the second notification to one hour out; it is still found by the same id and
        // keeps its text.
        UnityGCMRegister.rescheduleLocalNotification(app, second, 3600000);
        ScheduledAlarm moved = alarmOf(second);
        assertTrue(moved.triggerAtTime >= before + 3600000);
        assertEquals("second", shadowOf(moved.operation).getSavedIntent().getStringExtra(LocalNotificationBroadcastReceiver.PUSH_TEXT));

        UnityGCMRegister.clearAllPendingNotification(app);
        // Clearing removes every alarm, not only the ones scheduled here.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /**
     * Schedules a one-minute notification with the given text and empty metadata, sleeping first
     * so consecutive calls get different ids.
     */
    private String schedule(String text) throws InterruptedException {
        Thread.sleep(2); // the notification id is the time in milliseconds
        return UnityGCMRegister.setupLocalNotification("campaign", text, 60000, "", app);
    }

    private Set<String> scheduledIds() {
        Set<String> ids = new HashSet<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            ids.add(idOf(alarm));
        }
        return ids;
    }

    /**
     * Returns null when no scheduled alarm has the id.
     */
    private ScheduledAlarm alarmOf(String id) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (idOf(alarm).equals(id)) return alarm;
        }
        return null;
    }

    /**
     * The id is read from the NOTIFICATION_ID extra of the intent saved in the alarm's pending
     * intent.
     */
    private static String idOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra(LocalNotificationBroadcastReceiver.NOTIFICATION_ID);
    }
}
