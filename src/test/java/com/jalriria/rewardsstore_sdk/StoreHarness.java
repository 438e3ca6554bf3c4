package com.jalriria.rewardsstore_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jalriria.rewardsstore_sdk.globalstates.StoreManager;
import com.jalriria.rewardsstore_sdk.models.Dtos.RewardStoreInitData;
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BiRequestQueue;
import com.jalriria.rewardsstore_sdk.utils.AppPreferences;
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost;
import com.jalriria.rewardsstore_sdk.webview.WebViewController;
import com.jalriria.rewardsstore_sdk.webview.WebViewDialogHost;
import com.jalriria.standin.RewardsBackend;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The game's side of the store tests: the stand-in backend, a game activity, a recording callback. */
public abstract class StoreHarness {

    protected static RewardsBackend backend;
    protected final List<String> calls = new CopyOnWriteArrayList<>();
    protected final RewardsCallback callback = new RewardsCallback() {
        public void onCloseStore(String reason, String description, boolean isError) { calls.add("close " + reason + " " + isError + " " + description); }
        public void onLoyaltySuccess(double points) { calls.add("loyalty " + points); }
        public void onLoyaltyError(String error) { calls.add("loyaltyError " + error); }
        public void onMyVIPSuccess(int vip) { calls.add("vip " + vip); }
    };
    protected final RewardsStore store = new RewardsStore();
    protected Activity game;

    @BeforeClass
    public static void startBackend() {
        backend = RewardsBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The SDK keeps its state in singletons: each test starts from none. */
    @Before
    public void resetSingletons() throws Exception {
        for (Object[] field : new Object[][] {{AppPreferences.class, "preferences"}, {AppPreferences.class, "context"},
                {StoreManager.class, "storeManager"}, {WebViewController.class, "controller"}, {BiRequestQueue.class, "instance"},
                {WebViewActivityHost.class, "instance"}, {WebViewDialogHost.class, "instance"}}) {
            Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A login token as the game has it: only its payload is read. */
    protected static String loginJwt(String app, String player, String supportCode) {
        String payload = "{\"partnerApplicationId\":\"" + app + "\",\"playerId\":\"" + player + "\",\"supportCode\":\"" + supportCode
                + "\",\"identityProvider\":\"email\",\"iat\":1,\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        return "eyJhbGciOiJIUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sign";
    }

    protected RewardStoreInitData initData(String jwt, boolean preload) {
        return new RewardStoreInitData(game, "prd", callback, jwt, "", "", "", 0L, preload, "en", "", false);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Launches the activity the SDK asked for, as Android would. */
    protected static Activity launchHost() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static ShadowWebView page() {
        return shadowOf(WebViewController.getInstance().getWebView());
    }

    /** The page finished loading, as the web view tells its client. */
    protected static void pageLoaded() {
        WebView webView = WebViewController.getInstance().getWebView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    /** StartStore, then the store activity opens, its page loads and gets the session. */
    protected Activity openStore(String jwt) {
        store.StartStore(initData(jwt, false));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity host = launchHost();
        pageLoaded();
        await(() -> String.valueOf(page().getLastEvaluatedJavascript()).startsWith("loginMobile("));
        return host;
    }
}
