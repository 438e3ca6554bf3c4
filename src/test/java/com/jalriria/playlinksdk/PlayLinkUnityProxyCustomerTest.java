/*
 * Tests the Unity customer proxy and the user-consent proxy. Profile setters called before
 * activation leave nothing readable. After activation the values are stored as mParticle user
 * attributes and read back as typed JSON such as {"long":42}. Consent is followed through reset,
 * activation and the consent form, with each listener call recorded in order.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.android.ump.UserMessagingPlatform;
import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;
import com.jalriria.standin.PlayLinkBackend;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyCustomerTest {

    private PlayLinkBackend backend;

    @Before
    public void start() {
        backend = PlayLinkBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void profileLivesOnTheMParticleUserOnceActivated() {
        SdkBoot.boot();
        PlayLinkUnityProxyCustomer customer = PlayLinkUnityProxy.customer();
        customer.setLevel(7);
        // Before activation setLevel is not kept, so the level reads back as an empty object.
        assertEquals("{}", customer.getLevelJSON());
        assertFalse(customer.isLoggedIn());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The guest id is the device's ANDROID_ID, read when it is asked for.
        assertEquals("device-1", customer.getCustomerGuestId());

        SdkBoot.activate();
        customer.setFirstName("Ada");
        customer.setLevel(42);
        customer.setLPBalance(300.25);
        // The birth date goes in as a number and is read back unchanged inside a date object.
        customer.setBirthDate(502761600);
        customer.setMobilePhoneNumber("1", "702", "5550100");
        // The value arrives as typed JSON and is stored as a double, under the name prefixed with
        // app_.
        customer.setCustomAppAttributeJSONDouble("high_score", "{\"double\":1200}");
        customer.setCustomAppAttribute("favourite_game", "Blazing 7s");
        // Removes the app_favourite_game attribute set just above.
        customer.removeCustomAppAttribute("favourite_game");
        Map<String, Object> attributes = MParticle.getInstance().Identity().getCurrentUser().getUserAttributes();
        assertEquals("Ada", attributes.get("$FirstName"));
        assertEquals(1200.0, attributes.get("app_high_score"));
        assertFalse(attributes.containsKey("app_favourite_game"));
        // Getters wrap each value by its type: long for the level, double for the balance, date
        // for the birth date.
        assertEquals("{\"long\":42}", customer.getLevelJSON());
        assertEquals("{\"double\":300.25}", customer.getLPBalanceJSON());
        assertEquals("{\"date\":502761600}", customer.getBirthDateJSON());
        // Country code, area code and number are joined into one string that starts with +.
        assertEquals("+17025550100", customer.getMobilePhoneNumber());
        // No creation time was set, so it reads as an empty object.
        assertEquals("{}", customer.getCreationTimeJSON());

        customer.rateApp(5);
        customer.globalEmailUnsubscribe(true);
        // Waits until both actions show up as mParticle event names.
        SdkBoot.idleUntil(() -> names().contains("rate_app") && names().contains("marketing_email_unsubscribe"));
    }

    /**
     * Collects the names of the events recorded on the mParticle instance, in order.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (MPEvent event : MParticle.getInstance().events) {
            names.add(event.getEventName());
        }
        return names;
    }

    @Test
    public void userConsentFollowsTheConsentForm() {
        SdkBoot.activate();
        // Resets the consent information left by any earlier test, so the flow starts with no
        // consent.
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset();
        List<String> heard = new ArrayList<>();
        PlayLinkUnityProxyUserConsent consent = PlayLinkUnityProxy.userConsent();
        consent.setListener(new PSDomainUserConsentListener() {
            public void isActivated(boolean value) { heard.add("activated " + value); }
            public void isConsentGiven(boolean value) { heard.add("given " + value); }
            public void isConsentReseted(boolean value) { heard.add("reset " + value); }
        });
        consent.resetUserConsent();
        consent.activateFromUnity();
        assertFalse(consent.isConsentGiven());
        consent.showUserConsent(true);
        assertTrue(consent.isConsentGiven());
        // Passing true to showUserConsent sets the under-age-of-consent tag on the consent
        // request's parameters.
        assertTrue(UserMessagingPlatform.getConsentInformation(null).getLastParameters().isTagForUnderAgeOfConsent());
        consent.resetUserConsent();
        assertFalse(consent.isConsentGiven());
        // The listener heard four calls in this order: reset false before any consent, then
        // activated, given, and reset true.
        assertEquals(List.of("reset false", "activated true", "given true", "reset true"), heard);
    }
}
