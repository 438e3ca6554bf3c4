/*
 * Checks the GCM registration helpers and the path from a received push broadcast to a shown
 * notification. Before each test, setUp puts a started UnityPlayerActivity into the static
 * UnityPlayer.currentActivity, and tearDown clears it so no test sees another's activity. The push
 * test sends two RECEIVE broadcasts, and idling the main looper delivers them, which starts
 * GCMIntentService. The test then runs that service by hand, once per started intent, and polls
 * the notification manager for the result.
 */
package com.pribelix.androidportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalriria.myvegas.GCMIntentService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void registerReadTheIdAndUnregister() {
        assertFalse(UnityGCMRegister.isRegistered());

        // The registration id then begins with exactly the string given here, followed by a colon.
        UnityGCMRegister.register("1234,5678");
        assertTrue(UnityGCMRegister.isRegistered());
        assertTrue(UnityGCMRegister.getRegistrationId().startsWith("1234,5678:"));
        UnityGCMRegister.setRegisteredOnServer(true);
        assertTrue(UnityGCMRegister.isRegisteredOnServer());

        UnityGCMRegister.unregister();
        assertFalse(UnityGCMRegister.isRegistered());
        // After unregistering, the id reads as an empty string, not null.
        assertEquals("", UnityGCMRegister.getRegistrationId());
    }

    @Test
    public void receivedPushIsShownWithItsCampaignAndADataOnlyPushIsSkipped() throws Exception {
        // Carries a campaign but no message text, so it must not produce a notification.
        Intent dataOnly = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra(GCMIntentService.CAMPAIGN, "quiet");
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra(GCMIntentService.MESSAGE, "Double chips tonight")
                .putExtra(GCMIntentService.CAMPAIGN, "weekend")
                .putExtra(GCMIntentService.PHASH, "abc123def")
                .putExtra(GCMIntentService.METADATA, "{\"offer\":\"chips\"}");
        app.sendBroadcast(dataOnly);
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        // Started services come out in broadcast order, so this is the data-only push's intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // The second intent, the real push, is fed to the same service as start id 2.
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1)
                .withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 100 × 20 ms, about 2 s, for the first notification to become active.
        for (int i = 0; i < 100 && manager.getActiveNotifications().length == 0; i++) Thread.sleep(20);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Only one notification: the data-only push showed nothing.
        assertEquals(1, shown.size());
        assertEquals("Double chips tonight", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The campaign becomes the ticker text.
        assertEquals("weekend", shown.get(0).tickerText.toString());
        // The tap intent carries the hash under LocalNotificationReceiver.PHASH and the metadata
        // under "json".
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("abc123def", tap.getStringExtra(LocalNotificationReceiver.PHASH));
        assertEquals("{\"offer\":\"chips\"}", tap.getStringExtra("json"));
    }
}
