package com.jalriria.rewardsstore_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriria.rewardsstore_sdk.utils.AppPreferences;
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost;
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHostLandscape;
import com.jalriria.rewardsstore_sdk.webview.WebViewController;

import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardsStoreTest extends StoreHarness {

    @Test
    public void startStoreTradesTheLoginForASessionAndOpensTheStorePage() {
        Activity host = openStore(loginJwt("app-1", "Νίκος", "SC1")); // a base64url payload with '-'
        assertEquals("app-1", AppPreferences.Companion.getGAME_ID());
        assertEquals(WebViewActivityHost.class, host.getClass());
        assertTrue(backend.requests().contains("GET /api/authentication/v2?setCookie=false"));
        assertTrue(AppPreferences.Companion.getTOKEN().startsWith("session-"));
        assertEquals("http://127.0.0.1:18081/store/", page().getLastLoadedUrl());
        String login = page().getLastEvaluatedJavascript();
        assertTrue(login, login.contains("\"token\":\"" + AppPreferences.Companion.getTOKEN() + "\"") && login.contains("\"gameId\":\"app-1\""));
        assertEquals("Showing", store.GetStoreState());
        // the location the page asked for before the session arrived follows it: the IP look-up
        await(() -> page().getLastLoadedUrl().startsWith("javascript:saveLocation("));
        assertTrue(page().getLastLoadedUrl().contains("\"IPAddress\":\"127.0.0.1\""));
    }

    @Test
    public void aRefusedOrIncompleteLoginClosesTheStoreWithTheError() {
        String expired = "h." + Base64.getEncoder().encodeToString("{\"partnerApplicationId\":\"app-1\",\"playerId\":\"p1\",\"exp\":2}".getBytes()) + ".s";
        store.StartStore(initData(expired, false));
        await(() -> !calls.isEmpty());
        assertTrue(calls.get(0), calls.get(0).startsWith("close Error true The token is invalid/expired: Code: 401"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Closed", store.GetStoreState());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        calls.clear(); // no exp at all
        store.StartStore(initData("h." + Base64.getEncoder().encodeToString("{\"partnerApplicationId\":\"app-1\",\"playerId\":\"p1\"}".getBytes()) + ".s", false));
        await(() -> !calls.isEmpty());
        assertTrue(calls.get(0), calls.get(0).startsWith("close Error true Error parsing token"));
    }

    @Test
    public void aPreloadedStoreShowsInTheFlaggedOrientationWithTheDeepLink() {
        backend.featureFlags.put("app-2", "{\"orientation\":\"landscape\"}");
        store.StartStore(initData(loginJwt("app-2", "p2", "SC2"), true));
        await(() -> WebViewController.getInstance().getWebView() != null);
        assertEquals(View.GONE, WebViewController.getInstance().getWebView().getVisibility());
        pageLoaded();
        await(() -> String.valueOf(page().getLastEvaluatedJavascript()).contains("\"preload\":true"));
        store.ShowStoreFromPreload("section", "slots", "42", 5L);
        assertEquals("PreloadingInProgress", store.GetStoreState()); // not ready until the page says so
        WebViewController.getInstance().getAttachedInterface().OnLoginMobileFinished();
        assertEquals("ReadyToShow", store.GetStoreState());

        store.ShowStoreFromPreload("section", "slots", "42", 5L);
        assertEquals("Showing", store.GetStoreState());
        Activity host = launchHost();
        assertEquals(WebViewActivityHostLandscape.class, host.getClass());
        assertEquals(View.VISIBLE, WebViewController.getInstance().getWebView().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("showMobile({\"type\":\"section\",\"section\":\"slots\",\"id\":\"42\",\"anonymousLP\":5})",
                page().getLastEvaluatedJavascript());
    }

    @Test
    public void navigateToReachesOnlyAnOpenStore() {
        openStore(loginJwt("app-1", "p1", "SC1"));
        store.NavigateTo("award", null, "7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("navigateTo({\"type\":\"award\",\"section\":\"\",\"id\":\"7\"})", page().getLastEvaluatedJavascript());
        store.Dispose();
        calls.clear();
        store.NavigateTo("award", null, "7");
        assertTrue(calls.get(0), calls.get(0).startsWith("close Error true Navigating is only available"));
    }

    @Test
    public void getLoyaltyAsksWithThePageLoginOrRestartsTheStoreForAnotherPlayer() {
        String loyaltyPlayer = loginJwt("app-1", "p3", "");
        openStore(loyaltyPlayer);
        WebViewController.getInstance().getAttachedInterface().Login(AppPreferences.Companion.getTOKEN(), "");
        backend.loyalty.put("p3", 1250.0);
        store.GetLoyalty(game, loyaltyPlayer, callback);
        await(() -> calls.contains("loyalty 1250.0"));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        store.GetLoyalty(game, loginJwt("app-1", "p4", "SC4"), callback); // StartStore again, with that login
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("SC4", AppPreferences.Companion.getUSER_CODE());
        backend.loyalty.put("p4", 300.0);
        store.GetLoyalty(game, loginJwt("app-1", "p4", "SC4"), callback); // the cached player: asks with its session
        await(() -> calls.contains("loyalty 300.0"));
    }

    @Test
    public void getMyVipAnswersTheTierOfTheCachedPlayerOrRestartsTheStoreWithItsLogin() {
        openStore(loginJwt("app-1", "p5", "SC5"));
        backend.vipTiers.put("p5", 3);
        store.GetMyVip(game, "SC5", "prd", callback);
        await(() -> calls.contains("vip 3"));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        store.GetMyVip(game, "SC6", "prd", callback); // another user code: StartStore again, with the kept login
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("SC5", AppPreferences.Companion.getUSER_CODE());
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.startsWith("close Error")));
    }

    @Test
    public void getLoyaltyOrGetMyVipMayBeTheGamesFirstStoreCall() throws Exception {
        store.GetLoyalty(game, loginJwt("app-1", "p1", "SC1"), callback);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        resetSingletons(); // the next process: only the stored session is left
        store.GetMyVip(game, "SC1", "prd", callback);
        await(() -> calls.contains("vip 0"));
    }

    @Test
    public void theStoreOpensAgainAfterAClose() {
        openStore(loginJwt("app-1", "p1", "SC1"));
        await(() -> page().getLastLoadedUrl().startsWith("javascript:saveLocation("));
        WebViewController.getInstance().getAttachedInterface().Close("{\"reason\":0,\"description\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        openStore(loginJwt("app-1", "p1", "SC1"));
        // the location follows the new session into the reloaded page
        await(() -> page().getLastLoadedUrl().startsWith("javascript:saveLocation("));
        assertTrue(page().getLastEvaluatedJavascript().contains("\"token\":\"" + AppPreferences.Companion.getTOKEN() + "\""));
        assertEquals("Showing", store.GetStoreState());
    }

    @Test
    public void disposeLogsOutClosesAndReleasesTheStore() {
        Activity host = openStore(loginJwt("app-1", "p1", "SC1"));
        store.Dispose();
        assertEquals("close Logout false ", calls.get(calls.size() - 1));
        assertEquals("Closed", store.GetStoreState());
        assertTrue(host.isFinishing());
        assertNull(WebViewController.getInstance().getWebView());
    }

    @Test
    public void getBrazeOfferSpreadsElevenOffersOverThreeBlockersOfTheTokensApp() {
        JsonObject offer = JsonParser.parseString(store.GetBrazeOffer(loginJwt("app-9", "p1", ""))).getAsJsonObject();
        assertEquals("app-9", offer.get("appPartnerId").getAsString());
        JsonObject blockers = offer.getAsJsonObject("prioritizedBlockers");
        assertEquals(4, blockers.getAsJsonArray("0").size());
        assertEquals(4, blockers.getAsJsonArray("1").size());
        assertEquals(3, blockers.getAsJsonArray("2").size());
        assertEquals(2, blockers.getAsJsonArray("2").get(0).getAsJsonObject().get("layoutId").getAsInt());
    }
}
