/*
 * Checks the JSON converters that carry data between native code and Unity. Activation options
 * with no CDP block decode to null. Credentials decode from a map keyed by numeric identity
 * values. Authentication errors encode to JSON with a code, a message and an optional third-party
 * part.
 */
package com.jalriria.playlinksdk.NativeConverters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {

    @Test
    public void activationOptionsWithoutCdpDecodeToNull() {
        // These options carry environment, login type and log level but no CDP object, and the
        // decoder returns null instead of partial options.
        assertNull(Converters.decodePSActivationOptions("{\"environment\":2,\"loginType\":1,\"logLevel\":0}"));
    }

    @Test
    public void decodesCredentialsKeyedByIdentityValue() {
        PSUserIdentityCredentials credentials = Converters.decodePSUserIdentityCredentials(
                "{\"creationDate\":1700000000,\"identities\":{\"8\":\"player-1\",\"2\":\"fb-1\",\"99\":\"x\"}}");

        // The creation date is read as seconds, so 1700000000 becomes 1700000000000 milliseconds
        // in the Date.
        assertEquals(1700000000000L, credentials.getUserCreationDate().getTime());
        assertEquals("player-1", credentials.getUserIdentities().get(PSUserIdentityType.PlayerID));
        assertEquals("fb-1", credentials.getUserIdentities().get(PSUserIdentityType.FacebookID));
        // Key 99 matches no identity type and is dropped, so the three JSON entries give two
        // identities.
        assertEquals(2, credentials.getUserIdentities().size());
    }

    @Test
    public void encodesErrorsAsUnityReadsThem() throws Exception {
        PSError.ThirdPartyError thirdParty = new PSError.ThirdPartyError(-1001, new PSError.ThirdPartyError.ErrorInfo("500", "server down"));
        JSONObject json = new JSONObject(Converters.encodeAuthenticationError(new PSAuthenticationError("login failed", 2003, thirdParty)));

        assertEquals(2003, json.getInt("code"));
        assertEquals("login failed", json.getString("message"));
        assertEquals(-1001, json.getJSONObject("thirdParty").getInt("code"));
        // The third party's info is encoded as an array of objects, and the message is read from
        // its first element.
        assertEquals("server down", json.getJSONObject("thirdParty").getJSONArray("info").getJSONObject(0).getString("message"));

        // An error built from a message alone takes code 1001 and has no thirdParty key at all.
        JSONObject plain = new JSONObject(Converters.encodeAuthenticationError(new PSAuthenticationError("not activated")));
        assertEquals(1001, plain.getInt("code"));
        assertFalse(plain.has("thirdParty"));
        // A null error encodes to an empty JSON object, not to null or an empty string.
        assertEquals("{}", Converters.encodeAuthenticationError(null));
    }
}
