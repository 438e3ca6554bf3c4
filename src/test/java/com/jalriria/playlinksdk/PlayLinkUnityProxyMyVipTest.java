package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.mparticle.MParticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyMyVipTest {

    @Test
    public void tierChangesReachMParticleWithTheirDates() {
        TrackingSession session = new TrackingSession(PSEnvironment.Development);
        try {
            PlayLinkUnityProxy.myVIP().tierUpLong(3, 1700000000L);
            PlayLinkUnityProxy.myVIP().tierDownLong(2, 1700086400L);
            session.settle();

            Map<String, String> up = session.mp("myvip_tier_up").get(0);
            assertEquals("3", up.get("myvip_tier"));
            assertEquals("2023-11-14T22:13:20.000+00:00", up.get("myvip_expiry_date"));
            assertEquals("2023-11-15T22:13:20.000+00:00", session.mp("myvip_tier_down").get(0).get("myvip_expiry_date"));
            Map<String, Object> user = MParticle.getInstance().Identity().getCurrentUser().getUserAttributes();
            assertEquals("2", user.get("ps_myvip_tier"));
            assertEquals("2023-11-15T22:13:20.000+00:00", user.get("ps_myvip_tier_expiry_date"));
        } finally {
            session.stop();
        }
    }
}
