package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.standin.PlayLinkBackend;
import com.mparticle.MParticle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyGamingTest {

    @Test
    public void beforeActivationTheCallsAreDropped() {
        PlayLinkBackend backend = PlayLinkBackend.start();
        try {
            backend.clear();
            SdkBoot.boot();
            PlayLinkUnityProxy.game().levelUp(5);
            PlayLinkUnityProxy.game().wonJSON("Buffalo Gold", "{\"double\":250.5}");
            PlayLinkUnityProxy.eCommerce().attempt("coins_100", "com.jalriria.myvegas", "USD", 4.99);
            PlayLinkUnityProxy.rewards().portalView();
            PlayLinkUnityProxy.myVIP().tierUpLong(3, 1700000000);
            PlayLinkUnityProxy.ads().viewAttempt(1);
            long end = System.currentTimeMillis() + 500;
            SdkBoot.idleUntil(() -> System.currentTimeMillis() > end);
            assertTrue(backend.requests().toString(), backend.requests().isEmpty());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void gameplayReachesMParticleBiAndTheUserService() {
        TrackingSession session = new TrackingSession(PSEnvironment.Development);
        try {
            PlayLinkUnityProxyGaming game = PlayLinkUnityProxy.game();
            game.setPlaylinkUnityVersion("2.4.0");
            game.setGameSessionId("session-7");
            game.startup("Lobby");
            game.wonJSON("Buffalo Gold", "{\"double\":250.5}");
            game.noBalance("Buffalo Gold", "Spin");
            game.collectDailyBonusJSON(1000.0, "{}");
            game.currencyIn("coins", 200.0, "daily_bonus");
            game.milestoneCompleteJSON("quest", "first_spin", "{\"long\":1}", "{\"long\":2}");
            game.logEventFullJSON("tutorial", "{\"step\":\"3\"}");
            game.levelUp(5);

            JsonObject level = session.posted("/ingestion/user/level", 1).get(0);
            assertEquals("5", level.get("level").getAsString());
            assertEquals("p-1001", level.get("user_id").getAsString());

            assertEquals("250.5", session.mp("won_game").get(0).get("win_amount"));
            assertEquals("spin", session.mp("first_no_balance").get(0).get("action_name"));
            assertEquals("0", session.mp("first_collect_daily_bonus").get(0).get("count"));
            assertEquals("2", session.mp("milestone_quest_first_spin").get(0).get("current_value"));
            assertEquals("3", session.mp("app_tutorial").get(0).get("step"));
            assertEquals(1, session.mp("level5").size());
            assertEquals("Lobby", MParticle.getInstance().screens.get(0).getEventName());

            JsonObject won = session.bi("s_won_game").get(0);
            assertEquals("250.5", won.get("win_amount").getAsString());
            assertEquals("engagement", won.get("flow").getAsString());
            assertEquals("session-7", won.get("game_session_id").getAsString());
            assertEquals("2.4.0", won.get("playlink_unity_version_number").getAsString());
            assertEquals("spin", session.bi("s_first_no_balance").get(0).get("action_name").getAsString());
            assertEquals("daily_bonus", session.bi("s_currency_in").get(0).get("currency_source").getAsString());
            assertEquals("custom_events", session.bi("app_tutorial").get(0).get("flow").getAsString());
            assertEquals("5", session.bi("s_level_up").get(0).get("level").getAsString());
            assertEquals(1, session.bi("s_lobby_load").size());
        } finally {
            session.stop();
        }
    }
}
