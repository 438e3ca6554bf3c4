package com.jalriria.playlinksdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.braze.Braze;
import com.jalriria.myvegas.MyVegasActivity;
import com.jalriria.standin.PlayLinkBackend;
import com.mparticle.MParticle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyNotificationsTest {

    private PlayLinkBackend backend;

    @Before
    public void start() {
        backend = PlayLinkBackend.start();
        backend.clear();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void pushTokenIsRegisteredAndACampaignLinkReachesTheUserService() {
        SdkBoot.activate();
        SdkBoot.loginWithJwt(TrackingSession.JWT);

        List<String> tokens = new ArrayList<>();
        new PlayLinkUnityProxyFirebaseMessagingHelper().retrieveToken(new PlayLinkUnityProxyFirebaseMessagingHelper.ActivationCallback() {
            public void OnSuccess(String token) { tokens.add(token); }
            public void OnFailure(Exception exception) { }
        });
        SdkBoot.idleUntil(() -> tokens.size() == 1);
        PlayLinkUnityProxy.notifications().activate("install-id", tokens.get(0));
        assertArrayEquals(new String[]{tokens.get(0), "install-id"}, MParticle.getInstance().pushRegistrations.get(0));
        // Braze takes the token once its user is the player's: the SDK checks that every 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(tokens.get(0), Braze.getInstance(null).getRegisteredPushToken());

        MyVegasActivity.handleDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("myvegas://playlink?pcn=spring_sale")));
        SdkBoot.idleUntil(() -> backend.requests().contains("POST /ingestion/user/campaign"));
        String body = backend.received().stream().filter(r -> r.path.endsWith("user/campaign")).findFirst().get().body;
        assertTrue(body, body.contains("\"campaign_name\":\"spring_sale\""));
        assertEquals("spring_sale", PlayLinkSDK.ads().getCampaignName());
    }
}
