/*
 * Sends ad view attempts and completions through the Unity ads proxy and checks what reaches
 * mParticle and the BI events. TrackingSession records both sides, and settle waits for them
 * before the assertions. stop runs in finally, so the session ends even when an assertion fails.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;

import com.jalriria.playlinksdk.enums.PSEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyAdvertisementTest {

    @Test
    public void adViewsReachMParticleAndBi() {
        TrackingSession session = new TrackingSession(PSEnvironment.Development);
        try {
            PlayLinkUnityProxyAdvertisement ads = PlayLinkUnityProxy.ads();
            // Integer ad types map to names: 1 is reported as Banner and 2 as Interstitial.
            ads.viewAttempt(1);
            ads.viewComplete(2);
            ads.viewComplete(12.5, "USD", "admob", 1);
            ads.viewComplete("{\"placement\":\"bonus\"}", 1);
            session.settle();

            assertEquals("Banner", session.mp("view_ad_attempt").get(0).get("ad_type"));
            // Three completion calls give three mParticle view_ad_complete events, while the BI
            // check below expects only two s_view_ad_complete events.
            assertEquals(3, session.mp("view_ad_complete").size());
            assertEquals("Interstitial", session.mp("view_ad_complete").get(0).get("ad_type"));
            // The revenue overload also emits a separate revenue event that carries amount,
            // currency and mediation platform as strings.
            Map<String, String> revenue = session.mp("__ADMON_USER_LEVEL_REVENUE__").get(0);
            assertEquals("12.5", revenue.get("ad_revenue"));
            assertEquals("USD", revenue.get("ad_currency"));
            assertEquals("admob", revenue.get("ad_mediation_platform"));
            // Fields from the JSON overload, such as placement, appear in the second revenue
            // event.
            assertEquals("bonus", session.mp("__ADMON_USER_LEVEL_REVENUE__").get(1).get("placement"));

            assertEquals("Banner", session.bi("s_view_ad_attempt").get(0).get("ad_initiated_by").getAsString());
            assertEquals("admon", session.bi("s_view_ad_attempt").get(0).get("flow").getAsString());
            assertEquals(2, session.bi("s_view_ad_complete").size());
        } finally {
            session.stop();
        }
    }
}
