/*
 * Tests activation through the Unity proxy, both from a JSON options string and from stored
 * settings. It also covers the failures for bad JSON, missing CDP credentials and a second
 * activation. Answers records every listener and callback outcome as a short string, and activate
 * blocks until one has arrived. The proxy keeps its Unity binding and buffered runnables in static
 * fields, so these and the recorded Unity messages are reset around each test.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;
import com.jalriria.standin.PlayLinkBackend;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyActivatorTest {

    /**
     * Template for the options JSON: %s fills the CDP key, and featureFlags is itself a JSON
     * string nested inside, which is why its quotes are escaped twice.
     */
    static final String OPTIONS = "{\"environment\":1,\"loginType\":0,\"logLevel\":3,\"CDP\":{\"PS_PlayLink_MParticleKey\":\"%s\","
            + "\"PS_PlayLink_MParticleSecret\":\"s\"},\"featureFlags\":\"{\\\"Events\\\":true}\"}";

    /** What Unity's listeners and callbacks were told: "ok", "ok <json>" or the failure's code. */
    static class Answers implements PlayLinkUnityProxy.ActivationStateListener, PlayLinkUnityProxy.InstallationListener,
            PlayLinkUnityProxyAuthentication.JSONLoginCallback, PlayLinkUnityProxyAuthentication.JSONLogoutCallback,
            PlayLinkUnityProxyAuthentication.JSONMergeCallback, PlayLinkUnityProxyAuthentication.JSONModifyCallback {
        /**
         * Outcomes in arrival order; the tests compare whole lists or only the last entry.
         */
        final List<String> list = new ArrayList<>();

        public void onSuccess() {
            list.add("ok");
        }

        public void onJSONSuccess() {
            list.add("ok");
        }

        public void onJSONSuccess(String credentials) {
            list.add("ok " + credentials);
        }

        /**
         * Both failure paths reduce the error JSON to its numeric code, so tests compare codes
         * such as 1001 rather than whole messages.
         */
        public void onFailure(String error) {
            onJSONFailure(error);
        }

        public void onJSONFailure(String error) {
            try {
                list.add(String.valueOf(new JSONObject(error).getInt("code")));
            } catch (JSONException e) {
                // An error that is not JSON fails the test, with the raw text attached.
                throw new AssertionError(error, e);
            }
        }

        /**
         * Fixed installation answers given to the SDK: a new install, with 1700000000 as its date.
         */
        public int isNewInstall() {
            return 1;
        }

        public long newInstallDate() {
            return 1700000000L;
        }

        String last() {
            // Drives SdkBoot.idleUntil until some answer is recorded, so callers can read the
            // result of asynchronous work without sleeping.
            SdkBoot.idleUntil(() -> !list.isEmpty());
            return list.get(list.size() - 1);
        }
    }

    private PlayLinkBackend backend;

    @Before
    @After
    public void unbindUnity() throws Exception {
        UnityPlayer.currentActivity = null;
        UnityPlayer.sentMessages.clear();
        // The binding flag and the runnable buffer are private statics, so reflection resets them;
        // otherwise a Unity binding or runnables buffered by an earlier test would change what
        // later tests see.
        Field bound = PlayLinkUnityProxyActivator.class.getDeclaredField("sUnityBindingInitialized");
        bound.setAccessible(true);
        bound.set(null, false);
        Field buffer = PlayLinkUnityProxyActivator.class.getDeclaredField("sRunnableBuffer");
        buffer.setAccessible(true);
        ((List<?>) buffer.get(null)).clear();
        // In the before pass this test instance has not started a backend yet, so only the after
        // pass stops one.
        if (backend != null) {
            backend.stop();
        }
    }

    static Answers activate(String options) {
        Answers answers = new Answers();
        // Answers fills both listener roles; the two trailing arguments are passed as null.
        PlayLinkUnityProxy.activateWithOptionsAndStateListener(options, answers, answers, null, null);
        answers.last();
        return answers;
    }

    @Test
    public void activationWithOptionsSetsTheSdkState() {
        backend = PlayLinkBackend.start();
        SdkBoot.boot();
        // Before activation the getters report defaults: not initialized, AutoDetect environment,
        // the default log level and an empty credentials string.
        assertFalse(PlayLinkUnityProxy.isInitialized());
        assertEquals(PSEnvironment.AutoDetect.value, PlayLinkUnityProxy.getEnvironment());
        assertEquals(PSActivationOptions.DEFAULT_LOG_LEVEL.value, PlayLinkUnityProxy.getLogLevel());
        assertEquals("", PlayLinkUnityProxy.getCurrentUserCredentials());

        assertEquals(List.of("ok"), activate(String.format(OPTIONS, "key")).list);
        assertTrue(PlayLinkUnityProxy.isInitialized());
        // Environment 1 and logLevel 3 from OPTIONS come back as Development and Warning.
        assertEquals(PSEnvironment.Development.value, PlayLinkUnityProxy.getEnvironment());
        assertEquals(PSLogLevel.Warning.value, PlayLinkUnityProxy.getLogLevel());
        // With no login yet, the credentials become an object with an empty identities list
        // instead of the empty string.
        assertEquals("{\"identities\":[]}", PlayLinkUnityProxy.getCurrentUserCredentials());
    }

    @Test
    public void activationRefusesBadOptionsAndASecondActivation() {
        backend = PlayLinkBackend.start();
        SdkBoot.boot();
        // Malformed JSON is reported as 1002.
        assertEquals("1002", activate("{not json").last());
        // an empty key leaves the options without CDP credentials
        assertEquals("2001", activate(String.format(OPTIONS, "")).last());
        PSActivationOptions emptyKey = PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions("k", "s",
                PSEnvironment.Development, PSLogLevel.Debug, PSAutoLoginOptions.LastKnown);
        // The same empty key given through the native API fails a different check, with 2002
        // rather than 2001.
        emptyKey.addRequestedService(PSSupportedServices.CDP, new HashMap<>(Map.of("APP_KEY", "", "APP_SECRET", "s")));
        List<Integer> codes = new ArrayList<>();
        PlayLinkSDK.activateWithOptionsAndStateListener(emptyKey, new PlayLinkSDK.ActivationStateListener() {
            public void onSuccess() {
                codes.add(0);
            }

            public void onFailure(PSAuthenticationError error) {
                codes.add(error.getErrorCode());
            }
        }, null, null);
        assertEquals(List.of(2002), codes);

        // A valid activation succeeds once; the identical call right after fails with 1001.
        assertEquals("ok", activate(String.format(OPTIONS, "key")).last());
        assertEquals("1001", activate(String.format(OPTIONS, "key")).last());
    }

    @Test
    public void storedSettingsReachUnityOnceItPullsThem() {
        backend = PlayLinkBackend.start();
        SdkBoot.boot();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayLinkUnityProxy.activateWithStoredSettings();
        SdkBoot.idleUntil(PlayLinkUnityProxy::isInitialized);
        // Activating from stored settings sends nothing to Unity until Unity pulls the events.
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        PlayLinkUnityProxy.pullStoredActivationEvents();
        SdkBoot.idleUntil(() -> !UnityPlayer.sentMessages.isEmpty());
        // Each recorded message is a game object, a method and an argument; success carries an
        // empty argument.
        assertArrayEquals(new String[]{"PlayLinkManager", "OnActivationSuccess", ""}, UnityPlayer.sentMessages.get(0));

        PlayLinkUnityProxy.activateWithStoredSettings();
        SdkBoot.idleUntil(() -> UnityPlayer.sentMessages.size() == 2);
        // Once events have been pulled, the second stored activation's refusal arrives as a
        // message without another pull, with code 1001 in its JSON argument.
        assertEquals("OnActivationFailure", UnityPlayer.sentMessages.get(1)[1]);
        assertTrue(UnityPlayer.sentMessages.get(1)[2].contains("\"code\":1001"));
    }
}
