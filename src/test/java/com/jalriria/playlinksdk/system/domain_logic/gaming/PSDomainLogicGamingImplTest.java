package com.jalriria.playlinksdk.system.domain_logic.gaming;

import static org.junit.Assert.assertEquals;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.SdkBoot;
import com.jalriria.standin.PlayLinkBackend;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PSDomainLogicGamingImplTest {

    private static MPEvent logged(String name) {
        for (MPEvent event : MParticle.getInstance().events) {
            if (event.getEventName().equals(name)) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void aWinReachesTheCdpThroughTheEventBus() {
        PlayLinkBackend backend = PlayLinkBackend.start();
        try {
            SdkBoot.activate();
            PlayLinkSDK.game().won("Buffalo Gold", 250.0);
            SdkBoot.idleUntil(() -> logged("won_game") != null);

            Map<String, String> attributes = logged("won_game").getCustomAttributes();
            assertEquals("Buffalo Gold", attributes.get("game_name"));
            assertEquals("250.0", attributes.get("win_amount"));
        } finally {
            backend.stop();
        }
    }
}
