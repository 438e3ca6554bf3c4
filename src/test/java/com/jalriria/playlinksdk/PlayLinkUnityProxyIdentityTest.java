package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.jalriria.playlinksdk.system.domain_logic.identity.PSDomainLogicIdentityImpl;
import com.jalriria.standin.PlayLinkBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyIdentityTest {

    private PlayLinkBackend backend;
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void start() {
        backend = PlayLinkBackend.start();
        backend.clear();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private PlayLinkUnityProxyIdentity.ValidateIdentityStringCallback validated() {
        return new PlayLinkUnityProxyIdentity.ValidateIdentityStringCallback() {
            public void OnSuccess(String token) { heard.add("valid " + token); }
            public void OnFailure(String error) { heard.add(error); }
        };
    }

    @Test
    public void emailCodeBuysAStoredTokenThatTheServerChecks() {
        SdkBoot.activate();
        PlayLinkUnityProxyIdentity identity = PlayLinkUnityProxy.identity();
        identity.validateIdentity(validated());
        assertTrue(heard.get(0), heard.get(0).contains("\"code\":3006"));

        identity.identifyByEmail("player@example.com", new PlayLinkUnityProxyIdentity.IdentifyByEmailBooleanCallback() {
            public void OnSuccess(Boolean sent) { heard.add("sent " + sent); }
            public void OnFailure(String error) { heard.add(error); }
        });
        SdkBoot.idleUntil(() -> heard.size() == 2);
        assertEquals("sent true", heard.get(1));
        identity.validateEmail("player@example.com", backend.otpSentTo("player@example.com"), "myvegas", new PlayLinkUnityProxyIdentity.ValidateEmailStringCallback() {
            public void OnSuccess(String token) { heard.add(token); }
            public void OnFailure(String error) { heard.add(error); }
        });
        SdkBoot.idleUntil(() -> heard.size() == 3);
        String token = heard.get(2);

        identity.validateIdentity(validated());
        SdkBoot.idleUntil(() -> heard.size() == 4);
        assertEquals("valid " + token, heard.get(3));
        assertTrue(backend.requests().contains("HEAD /identity/user/checkToken"));
    }

    @Test
    public void expiredTokenFailsWithoutARequest() {
        PSPlaylinkManager manager = SdkBoot.activate();
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String claims = "{\"userId\":\"u1\",\"email\":\"a@b.com\",\"identityProvider\":\"email\",\"partnerApplicationId\":\"app\",\"iat\":1,\"exp\":2}";
        ((PSDomainLogicIdentityImpl) manager.getDomainLogicIdentity()).saveJwtTokenOnDisk(
                Base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(), flags) + "." + Base64.encodeToString(claims.getBytes(), flags) + ".c2ln");
        PlayLinkUnityProxy.identity().validateIdentity(validated());
        assertTrue(heard.get(0), heard.get(0).contains("\"code\":3007"));
        assertTrue(backend.requests().stream().noneMatch(line -> line.contains("identity/")));
    }
}
