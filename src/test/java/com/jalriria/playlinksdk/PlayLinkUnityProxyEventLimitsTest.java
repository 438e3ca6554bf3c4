package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.mparticle.MParticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyEventLimitsTest {

    @Test
    public void limitedEventsReachMParticleOnceInTheirSpan() {
        // Production: Development lets limited events through again.
        TrackingSession session = new TrackingSession(PSEnvironment.Production);
        try {
            for (int i = 0; i < 2; i++) {
                PlayLinkUnityProxy.game().noBalance("Buffalo Gold", "Spin");
                PlayLinkUnityProxy.game().play("Buffalo Gold", "Spin");
                PlayLinkUnityProxy.eCommerce().attempt("coins_100", "com.jalriria.myvegas", "USD", 4.99);
            }
            PlayLinkUnityProxy.game().play("Lucky Seven", "Spin");
            session.settle();

            assertEquals(1, session.mp("no_balance").size());        // SESSION
            assertEquals(1, MParticle.getInstance().commerceEvents.size()); // purchase_attempt, SESSION
            assertEquals(1, session.mp("playing_user").size());      // DAY
            assertEquals(2, session.mp("played_game").size());       // DAY per game
            assertEquals(1, session.mp("first_no_balance").size());  // ONCE_PER_INSTALL
            assertEquals(1, session.bi("s_first_no_balance").size());
            assertEquals(3, session.bi("s_playing_user").size());    // BI itself is not limited
        } finally {
            session.stop();
        }
    }
}
