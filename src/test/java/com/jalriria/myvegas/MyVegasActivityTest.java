/*
 * Runs MyVegasActivity under Robolectric against a local PlayLink backend. Deep links from the
 * launch intent and from new intents reach PlayLink's deep link listener, except links with the
 * teak123 scheme or the jckpt.me host. The advertising id comes from AdvertisingIdClient. A Unity
 * exception, given as message and trace text, is recorded in Crashlytics as a Throwable whose
 * frames are parsed from that trace.
 */
package com.jalriria.myvegas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalriria.playlinksdk.PlayLinkUnityProxy;
import com.jalriria.playlinksdk.SdkBoot;
import com.jalriria.standin.PlayLinkBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyVegasActivityTest {

    /**
     * Activation options as JSON; featureFlags is itself JSON text held inside a string.
     */
    static final String OPTIONS = "{\"environment\":1,\"loginType\":0,\"logLevel\":1,\"CDP\":{\"PS_PlayLink_MParticleKey\":\"k\","
            + "\"PS_PlayLink_MParticleSecret\":\"s\"},\"featureFlags\":\"{}\"}";

    private PlayLinkBackend backend;

    @After
    public void stopBackend() {
        // Each test that starts the backend stops it here, even when an assertion fails.
        if (backend != null) backend.stop();
    }

    static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void launchHandsGameLinksToPlayLinkButNotTeakOrJackpotLinks() {
        backend = PlayLinkBackend.start();
        SdkBoot.boot();
        List<String> deepLinks = new ArrayList<>();
        boolean[] active = {false};
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(OPTIONS, new PlayLinkUnityProxy.InstallationListener() {
            // Reports a new install with an install date of 0.
            public int isNewInstall() { return 1; }
            public long newInstallDate() { return 0; }
        }, new PlayLinkUnityProxy.ActivationStateListener() {
            public void onSuccess() { active[0] = true; }
            public void onFailure(String error) { }
        }, null, info -> deepLinks.add(info));
        // Blocks until activation reports success, so the activity below is launched into an
        // active SDK.
        SdkBoot.idleUntil(() -> active[0]);

        ActivityController<MyVegasActivity> activity =
                Robolectric.buildActivity(MyVegasActivity.class, view("myvegas://open?couponId=C1")).setup();
        SdkBoot.idleUntil(() -> deepLinks.size() == 1);
        // The info is JSON text holding the link's couponId query parameter.
        assertTrue(deepLinks.get(0), deepLinks.get(0).contains("\"couponId\":\"C1\""));

        activity.newIntent(view("teak123://open?couponId=C2"));
        activity.newIntent(view("https://x.jckpt.me/open?couponId=C3"));
        activity.newIntent(view("myvegas://open?couponId=C4"));
        // Of the three new intents, only the myvegas one adds an entry: the teak123 scheme and the
        // jckpt.me host are not passed on, so the second entry is C4.
        SdkBoot.idleUntil(() -> deepLinks.size() == 2);
        assertTrue(deepLinks.get(1), deepLinks.get(1).contains("\"couponId\":\"C4\""));
    }

    @Test
    public void advertisingIdIsPlayServicesId() throws Exception {
        MyVegasActivity activity = Robolectric.buildActivity(MyVegasActivity.class).setup().get();
        // The activity's id must equal what AdvertisingIdClient gives for the same context.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), activity.getAdvertisingID());
    }

    @Test
    public void unityExceptionReachesCrashlyticsWithItsParsedTrace() {
        // The third argument is the trace text: each line becomes a frame, and the file name and
        // line number come from the parenthesised at path:line part.
        MyVegasActivity.handleException("NullReferenceException: boom", "",
                "Game:Slots.Spin.Run() (at Assets/Scripts/Spin.cs:42)\nUnityEngine.Update", false);
        List<Throwable> recorded = FirebaseCrashlytics.getInstance().recordedExceptions;
        Throwable last = recorded.get(recorded.size() - 1);
        assertEquals("NullReferenceException: boom", last.getMessage());
        StackTraceElement top = last.getStackTrace()[0];
        // The class is the text before the colon and the method is the rest; the file is the last
        // part of the path.
        assertEquals("Game", top.getClassName());
        assertEquals("Slots.Spin.Run()", top.getMethodName());
        assertEquals("Spin.cs", top.getFileName());
        assertEquals(42, top.getLineNumber());
        // A line with no colon, such as UnityEngine.Update, is split at its dot into class and
        // method.
        assertEquals("UnityEngine", last.getStackTrace()[1].getClassName());
        assertEquals("Update", last.getStackTrace()[1].getMethodName());
    }
}
