package com.jalriria.playlinksdk.system.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentityUtilitiesTest {

    @Test
    public void identityTokenWithARealSignatureDecodesAndExpiresAtItsExpClaim() {
        String payload = "{\"userId\":\"u1\",\"email\":\"a@b.com\",\"identityProvider\":\"email\","
                + "\"partnerApplicationId\":\"app\",\"iat\":\"1\",\"exp\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        // a 32-byte signature, as HS256 signs: the three parts read as one base64 text no longer decode
        String token = Base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(), flags) + "."
                + Base64.encodeToString(payload.getBytes(), flags) + "." + Base64.encodeToString(new byte[32], flags);
        assertEquals("a@b.com", IdentityUtilities.decodeJWT(token).getEmail());
        assertFalse(IdentityUtilities.isJWTExpired(token));
        assertTrue(IdentityUtilities.isJWTExpired("not-a-token"));
        assertTrue(IdentityUtilities.isJWTExpired(null));
    }

    @Test
    public void mailAddressesWithLongTopLevelDomainsAreValid() {
        assertTrue(IdentityUtilities.validateMailAddress("player@example.travel"));
        assertFalse(IdentityUtilities.validateMailAddress("player@example"));
    }
}
