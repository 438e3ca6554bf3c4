package com.jalriria.playlinksdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.mparticle.MParticle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helper: boots the SDK as a phone does, through the manifest's provider, with fresh static state. */
public final class SdkBoot {

    /** A client token the backend stand-in accepts: player p-1001, player@example.com, expires in 2100. */
    public static final String JWT = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJwbGF5ZXJJZCI6InAtMTAwMSIsImVtYWlsIjoicGxheWVyQGV4YW1wbGUuY29tIiwiZXhwIjo0MTAyNDQ0ODAwfQ.c2lnbmF0dXJl";

    private SdkBoot() {
    }

    public static PSPlaylinkManager boot() {
        PSPlaylinkManager.sInstance = null;
        MParticle.reset(RuntimeEnvironment.getApplication());
        Robolectric.buildContentProvider(PSPlaylinkInitProvider.class).create("com.jalriria.myvegas.PSPlaylinkInitProvider");
        PlayLinkSDK.sManager = PSPlaylinkManager.getInstance();
        return PSPlaylinkManager.getInstance();
    }

    /** Boots and activates in Development against the backend stand-in, as a game does at start. */
    public static PSPlaylinkManager activate() {
        return activate(PSEnvironment.Development);
    }

    /** Boots and activates in the given environment (Production keeps the event limits). */
    public static PSPlaylinkManager activate(PSEnvironment environment) {
        PSPlaylinkManager manager = boot();
        PSActivationOptions options = PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(
                "test-key", "test-secret", environment, PSLogLevel.Debug, PSAutoLoginOptions.NewUser);
        options.addFeatureFlag(PSFeatureFlags.Events, true);
        boolean[] done = new boolean[2];
        PlayLinkSDK.activateWithOptionsAndStateListener(options, new PlayLinkSDK.ActivationStateListener() {
            @Override
            public void onSuccess() {
                done[0] = done[1] = true;
            }

            @Override
            public void onFailure(PSAuthenticationError error) {
                done[0] = true;
            }
        }, null, null);
        idleUntil(() -> done[0]);
        assertTrue("activation failed", done[1]);
        return manager;
    }

    /** Logs in from Unity's side with a client JWT and waits for the answer, which must be a success. */
    public static void loginWithJwt(String jwt) {
        String[] answer = new String[1];
        PlayLinkUnityProxy.auth().loginJSONWithJWT(jwt, new PlayLinkUnityProxyAuthentication.JSONLoginCallback() {
            @Override
            public void onJSONSuccess(String userCredentials) {
                answer[0] = userCredentials;
            }

            @Override
            public void onJSONFailure(String error) {
                answer[0] = "failed: " + error;
            }
        });
        idleUntil(() -> answer[0] != null);
        assertFalse(answer[0], answer[0].startsWith("failed"));
    }

    /** Runs the main looper while the app's other threads work, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
