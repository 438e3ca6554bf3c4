/*
 * Tests the JSON login, logout, merge and modify calls of the Unity authentication proxy against a
 * running backend. Each test first activates the SDK with the shared options and a fixed
 * ANDROID_ID. Credentials go in as JSON keyed by identity-type numbers, and results come back
 * through Answers, where a failure shows as its numeric code.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.jalriria.playlinksdk.PlayLinkUnityProxyActivatorTest.Answers;
import com.jalriria.standin.PlayLinkBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyAuthenticationTest {

    private PlayLinkBackend backend;
    private PlayLinkUnityProxyAuthentication auth;

    @Before
    public void activate() {
        // the device's ANDROID_ID is the SDK's guest id, which makes a user anonymous
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        backend = PlayLinkBackend.start();
        SdkBoot.boot();
        // Activation blocks until its answer arrives, so auth is only ever used on an activated
        // SDK.
        PlayLinkUnityProxyActivatorTest.activate(String.format(PlayLinkUnityProxyActivatorTest.OPTIONS, "key"));
        auth = PlayLinkUnityProxy.auth();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void loginsAnswerWithTheUsersCredentials() {
        Answers answers = new Answers();
        auth.loginJSONWithSocial("{\"creationDate\":1700000000,\"identities\":{\"8\":\"p-2\",\"2\":\"fb-2\"}}", answers);
        // The answer is "ok " followed by credentials JSON in which each identity is its own
        // one-entry object keyed by its type number.
        assertTrue(answers.last(), answers.last().matches("ok .*\\{\"8\":\"p-2\"}.*") && answers.last().contains("{\"2\":\"fb-2\"}"));
        // decoding stops at the missing identities: the credentials hold only the date
        auth.loginJSONWithSocial("{\"creationDate\":1700000000}", answers);
        // Credentials with no identities are refused with 2003.
        assertEquals("2003", answers.last());
        auth.loginJSONWithAnonymous("{\"creationDate\":1700000000,\"identities\":{\"8\":\"p-3\"}}", answers);
        // An anonymous login adds the guest identity under key 5, taken from the ANDROID_ID set in
        // activate.
        assertTrue(answers.last(), answers.last().contains("{\"5\":\"9774d56d682e549c\"}"));

        auth.loginJSONWithJWT(SdkBoot.JWT, answers);
        // The JWT login waits on the backend, so the test waits for the fourth answer rather than
        // for any answer.
        SdkBoot.idleUntil(() -> answers.list.size() == 4);
        assertTrue(backend.requests().contains("GET /api/authentication/v2"));
        // Its email under 6 and player id under 8 come from the JWT login, not from JSON the test
        // supplied.
        assertTrue(answers.last(), answers.last().contains("{\"6\":\"player@example.com\"}") && answers.last().contains("{\"8\":\"p-1001\"}"));
    }

    @Test
    public void logoutAfterJwtLoginAnswersOnceAndEndsTheSession() {
        Answers answers = new Answers();
        auth.loginJSONWithJWT(SdkBoot.JWT, answers);
        answers.last();
        PSPlaylinkManager manager = PSPlaylinkManager.getInstance();
        // A JWT login leaves a cookie in the secured key-value store.
        assertNotNull(manager.getServicePersistence().getSecuredKeyValueStore().objectForKey("cookie"));

        // Cleared so the logout's outcome can be checked as the whole list.
        answers.list.clear();
        auth.logoutJSON(answers);
        // Logout is asynchronous, so the logout request, the removal of the cookie and the answer
        // are each awaited in turn.
        SdkBoot.idleUntil(() -> backend.requests().contains("POST /api/authentication/logout"));
        SdkBoot.idleUntil(() -> manager.getServicePersistence().getSecuredKeyValueStore().objectForKey("cookie") == null);
        SdkBoot.idleUntil(() -> !answers.list.isEmpty());
        // Exactly one entry, so the logout callback is not called twice.
        assertEquals(List.of("ok"), answers.list);
        assertEquals("", PlayLinkUnityProxy.getCurrentUserCredentials());

        auth.logoutJSON(answers);
        // Logging out with no user logged in answers at once with 1003, with no idle wait needed.
        assertEquals(List.of("ok", "1003"), answers.list);
    }

    @Test
    public void mergeAndModifyFollowTheirRules() {
        Answers answers = new Answers();
        auth.modifyJSON("{\"identities\":{\"6\":\"a@example.com\"}}", answers);
        // Modify before any login fails with 1003.
        assertEquals("1003", answers.last());
        auth.loginJSONWithAnonymous("{\"creationDate\":1700000000,\"identities\":{\"8\":\"p-4\"}}", answers);
        answers.last();
        auth.mergeJSON("{\"identities\":{\"2\":\"fb-4\",\"4\":\"g-4\"}}", answers);
        // A merge that carries two identities is refused with 2002, while the same merge with one
        // identity succeeds below.
        assertEquals("2002", answers.last());
        auth.mergeJSON("{\"identities\":{\"2\":\"fb-4\"}}", answers);
        // The merged credentials gain key 2 and lose the guest key 5.
        assertTrue(answers.last(), answers.last().contains("{\"2\":\"fb-4\"}") && !answers.last().contains("\"5\""));
        // the merged account is no longer anonymous
        auth.mergeJSON("{\"identities\":{\"4\":\"g-4\"}}", answers);
        assertEquals("1004", answers.last());
        auth.modifyJSON("{\"identities\":{\"6\":\"a@example.com\"}}", answers);
        // Modify works on the merged, logged-in account and returns the new email under key 6.
        assertTrue(answers.last(), answers.last().contains("{\"6\":\"a@example.com\"}"));

        auth.logoutJSON(answers);
        auth.modifyJSON("{\"identities\":{\"6\":\"a@example.com\"}}", answers);
        auth.mergeJSON("{\"identities\":{\"4\":\"g-4\"}}", answers);
        // After logout both modify and merge fail with 1003, and the native credentials are null.
        assertEquals(List.of("ok", "1003", "1003"), answers.list.subList(answers.list.size() - 3, answers.list.size()));
        assertNull(PlayLinkSDK.getCurrentUserCredentials());
    }
}
