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

    static String token(long exp) {
        String header = "{\"alg\":\"HS256\",\"typ\":\"JWT\"}";
        String payload = "{\"userId\":\"u1\",\"email\":\"a@b.com\",\"identityProvider\":\"email\","
                + "\"partnerApplicationId\":\"app\",\"iat\":\"1\",\"exp\":\"" + exp + "\"}";
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString(header.getBytes(), flags) + "." + Base64.encodeToString(payload.getBytes(), flags) + ".sign";
    }

    @Test
    public void identityTokenExpiresAtItsExpClaim() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("a@b.com", IdentityUtilities.decodeJWT(token(now + 3600)).getEmail());
        assertFalse(IdentityUtilities.isJWTExpired(token(now + 3600)));
        assertTrue(IdentityUtilities.isJWTExpired(token(now - 10)));
        assertTrue(IdentityUtilities.isJWTExpired("not-a-token"));
        assertTrue(IdentityUtilities.isJWTExpired(null));
    }
}
