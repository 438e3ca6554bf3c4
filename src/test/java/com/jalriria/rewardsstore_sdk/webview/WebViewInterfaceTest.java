/*
 * Drives the store page's JavaScript bridge directly and checks what each call hands to the game,
 * keeps in preferences or sends to the backend. Before each test the harness opens a store with a
 * login token. The test then takes the interface the controller attached to the page and empties
 * `calls`, the ordered list of strings that the assertions compare. The BI test swaps the stored
 * session token mid-way, so it must restore it before its last event.
 */
package com.jalriria.rewardsstore_sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalriria.rewardsstore_sdk.StoreHarness;
import com.jalriria.rewardsstore_sdk.utils.AppPreferences;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The page's JavaScript calls, as an open store's page makes them. */
@RunWith(RobolectricTestRunner.class)
public class WebViewInterfaceTest extends StoreHarness {

    private WebViewInterface page;

    @Before
    public void openTheStore() {
        openStore(loginJwt("app-1", "p1", "SC1"));
        page = WebViewController.getInstance().getAttachedInterface();
        // Emptied after opening, so the assertions see only what the test's own page calls
        // produce.
        calls.clear();
    }

    @Test
    public void closeHandsTheReasonOfItsCodeToTheGame() {
        // Reasons 0 to 6 map as the expected list shows: 0 BackButton, 1 Logout, 2 Apple, 3
        // Facebook, 4 Google, and 5 and 6 fall back to BackButton, all with the flag false and an
        // empty description.
        for (int reason = 0; reason <= 6; reason++) {
            page.Close("{\"reason\":" + reason + ",\"description\":\"\"}");
        }
        // An unknown reason (9) becomes Error with the flag true, and its description is carried
        // through, giving "close Error true page failed".
        page.Close("{\"reason\":9,\"description\":\"page failed\"}");
        page.Close(""); // no message: nothing closes
        assertEquals(Arrays.asList("close BackButton false ", "close Logout false ", "close SocialAuthRequiredApple false ",
                "close SocialAuthRequiredFacebook false ", "close SocialAuthRequiredGoogle false ", "close BackButton false ",
                "close BackButton false ", "close Error true page failed"), calls);
        // Read through a newly made RewardsStore after all the closes.
        assertEquals("Closed", new com.jalriria.rewardsstore_sdk.RewardsStore().GetStoreState());
    }

    @Test
    public void loginKeepsTheLoyaltyTokenAndLogoutDropsItAndClosesTheStore() {
        page.Login("loyalty-token", "SC1");
        // The loyalty token is stored under the "prd" environment.
        assertEquals("loyalty-token", AppPreferences.Companion.getTokenForEnvironment("prd"));
        page.Logout();
        // Logout leaves an empty string rather than the token, and closes the store once with
        // reason Logout.
        assertEquals("", AppPreferences.Companion.getTokenForEnvironment("prd"));
        assertEquals(Arrays.asList("close Logout false "), calls);
    }

    @Test
    public void loyaltyAndVipUpdatesReachTheGame() {
        page.onUpdateLoyaltyChanged(1250.0);
        page.onUpdateMyVipChanged(4);
        assertEquals(Arrays.asList("loyalty 1250.0", "vip 4"), calls);
    }

    @Test
    public void biEventsGoToTheBackendWithTheSession() throws Exception {
        page.BI("{\"login\":\"store_open\",\"section\":\"slots\"}");
        // Polls until some POST to the BI endpoint carries both fields of the event.
        await(() -> backend.requests().stream().anyMatch(r -> r.startsWith("POST /bi/api/PlaylinkClientBI/Client")
                && r.contains("\"login\":\"store_open\"") && r.contains("\"section\":\"slots\"")));
        // a refused send (unknown session) does not stop the events after it
        String session = AppPreferences.Companion.getTOKEN();
        // A session the backend does not know makes it refuse the next event.
        AppPreferences.Companion.setTOKEN("no-such-session");
        page.BI("{\"login\":\"refused\"}");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the 401 is told to the player
        // The real session is restored so the following event is accepted and shows that sending
        // still works.
        AppPreferences.Companion.setTOKEN(session);
        page.BI("{\"login\":\"after\"}");
        await(() -> backend.requests().stream().anyMatch(r -> r.contains("\"login\":\"after\"")));
    }

    @Test
    public void openUrlOpensTheLinkOutsideTheStore() {
        // Drops activities started earlier, so the next started activity is the one OpenURL
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.OpenURL("https://example.org/terms");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/terms", intent.getDataString());
    }
}
