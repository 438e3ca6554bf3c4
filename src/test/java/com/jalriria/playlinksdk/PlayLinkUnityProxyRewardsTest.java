package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.enums.PSEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyRewardsTest {

    @Test
    public void loyaltyReachesMParticleAndBi() {
        TrackingSession session = new TrackingSession(PSEnvironment.Development);
        try {
            PlayLinkUnityProxyRewards rewards = PlayLinkUnityProxy.rewards();
            rewards.portalView();
            rewards.hitLoyalityLock();
            rewards.purchase("gift_card", 1500.4, 320.0, "reward-7");
            rewards.reportLoyalityPointsStartBalance(500.0);
            rewards.reportLoyalityPointsReceived(25.0);
            rewards.reportLoyalityPointsSpending(100.0);
            session.settle();

            assertEquals(1, session.mp("ps_rewards_portal_view").size());
            Map<String, String> purchase = session.mp("ps_reward_purchase_complete").get(0);
            assertEquals("gift_card", purchase.get("partner_name"));
            assertEquals("1500", purchase.get("lp_cost"));
            assertEquals("reward-7", purchase.get("reward_id"));

            assertEquals(1, session.bi("s_rewards_portal_view").size());
            assertEquals("rewards", session.bi("s_hit_loyalty_lock").get(0).get("flow").getAsString());
            JsonObject bought = session.bi("s_rewards_purchase_complete").get(0);
            assertEquals("320", bought.get("lpBalance").getAsString());
            assertEquals("reward-7", bought.get("rewardId").getAsString());
            assertEquals("500.0", session.bi("s_lp_balance_start").get(0).get("lp_source").getAsString());
            assertEquals("25.0", session.bi("s_lp_out").get(0).get("lp_source").getAsString());
            assertEquals("100.0", session.bi("s_lp_in").get(0).get("lp_source").getAsString());
        } finally {
            session.stop();
        }
    }
}
