/*
 * Runs a purchase flow through the Unity e-commerce proxy and checks three outputs: purchase posts
 * to the user service, mParticle commerce and custom events, and BI events. Any complete call that
 * lacks a required field is dropped, so no request body may mention its SKU. stop runs in finally,
 * so the session ends even on failure.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.mparticle.MParticle;
import com.mparticle.commerce.CommerceEvent;
import com.mparticle.commerce.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyECommerceTest {

    @Test
    public void purchasesReachMParticleBiAndTheUserService() {
        TrackingSession session = new TrackingSession(PSEnvironment.Development);
        try {
            PlayLinkUnityProxyECommerce shop = PlayLinkUnityProxy.eCommerce();
            shop.storeView("campaign-9");
            shop.attempt("coins_100", "com.jalriria.myvegas", "USD", 4.99);
            shop.cancel("coins_100", "com.jalriria.myvegas", "USD", 4.99);
            shop.purchaseFail("coins_100", "com.jalriria.myvegas", "USD", 4.99);
            shop.completeJSON("{\"key_sku\":\"coins_100\",\"key_bundle\":\"com.jalriria.myvegas\",\"key_currency_type\":\"USD\",\"key_amount\":4.99,\"key_transactionID\":\"tx-1\"}");
            // Each pass removes one required field from an otherwise valid coins_200 purchase, and
            // none of the four may produce any output.
            for (String missing : new String[]{"key_sku", "key_bundle", "key_currency_type", "key_amount"}) {
                JsonObject details = new JsonObject();
                details.addProperty("key_sku", "coins_200");
                details.addProperty("key_bundle", "com.jalriria.myvegas");
                details.addProperty("key_currency_type", "USD");
                details.addProperty("key_amount", 1.99);
                details.remove(missing);
                shop.completeJSON(details.toString());
            }
            // The two null trailing arguments still give a complete purchase.
            shop.complete("coins_500", "com.jalriria.myvegas", "USD", 9.99, null, null);

            // Waits for two purchase posts: the JSON completion with tx-1, then the coins_500
            // call.
            List<JsonObject> purchases = session.posted("/ingestion/user/purchase", 2);
            assertEquals(2, purchases.size());
            assertEquals("tx-1", purchases.get(0).get("transaction_id").getAsString());
            assertEquals("4.99", purchases.get(0).get("usd_amount").getAsString());
            // user_id is not in the purchase details; the SDK fills it in.
            assertEquals("p-1001", purchases.get(0).get("user_id").getAsString());

            List<CommerceEvent> commerce = MParticle.getInstance().commerceEvents;
            // Three commerce events: a DETAIL first, then the two purchases.
            assertEquals(3, commerce.size());
            assertEquals(Product.DETAIL, commerce.get(0).getProductAction());
            assertEquals(Product.PURCHASE, commerce.get(1).getProductAction());
            assertEquals("tx-1", commerce.get(1).getTransactionAttributes().getId());
            assertEquals("coins_500", commerce.get(2).getProducts().get(0).getSku());
            assertEquals("campaign-9", session.mp("store_view").get(0).get("store_view"));
            // The first completion counts as a first-time deposit and the second as a second-time
            // deposit, and both count as sales.
            assertEquals(1, session.mp("first_time_deposit").size());
            assertEquals(1, session.mp("second_time_deposit").size());
            assertEquals(2, session.mp("sale").size());

            assertEquals("campaign-9", session.bi("s_store_view").get(0).get("storeName").getAsString());
            assertEquals("USD", session.bi("s_purchase_attempt").get(0).get("currency_type").getAsString());
            assertEquals("4.99", session.bi("s_purchase_cancel").get(0).get("purchase_amount").getAsString());
            assertEquals("coins_100", session.bi("s_purchase_fail").get(0).get("sku").getAsString());
            assertEquals("tx-1", session.bi("s_first_time_deposit").get(0).get("transaction_id").getAsString());
            assertEquals("coins_500", session.bi("s_second_time_deposit").get(0).get("sku").getAsString());
            assertEquals(2, session.bi("s_purchase_complete").size());
            // Checks every received request body for coins_200, which shows the incomplete
            // purchases sent nothing.
            assertFalse(session.backend.received().toString(), bodiesMention(session, "coins_200"));
        } finally {
            session.stop();
        }
    }

    /**
     * True if any request body received by the session's backend contains the text.
     */
    private static boolean bodiesMention(TrackingSession session, String text) {
        return session.backend.received().stream().anyMatch(request -> request.body.contains(text));
    }
}
