package com.jalriria.playlinksdk.system.services.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSFileOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;
import com.jalriria.standin.PlayLinkBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;

@RunWith(RobolectricTestRunner.class)
public class PSNetworkServiceImplTest {

    private PlayLinkBackend backend;
    private PSNetworkServiceImpl service;

    @Before
    public void setUp() {
        backend = PlayLinkBackend.start();
        backend.clear();
        Context context = RuntimeEnvironment.getApplication();
        PSServicePersistenceImpl persistence = new PSServicePersistenceImpl(context, new PSKeyValueStoreInMemory(),
                new PSKeyValueStoreOnDisk(context), new PSKeyValueStoreSecure(context), new PSFileOnDisk(context));
        service = new PSNetworkServiceImpl(context, new PSNetworkCookieJar(persistence));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Calls back once, with "success" or "failure" and the three values. */
    private static class Answer implements PSNetworkCallbackListener<String, PSIdentityError, Headers> {
        final LinkedBlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(String result, PSIdentityError error, Headers headers) {
            answers.add(new Object[]{"success", result, error});
        }

        @Override
        public void onFailure(String result, PSIdentityError error, Headers headers) {
            answers.add(new Object[]{"failure", result, error});
        }

        Object[] next() throws InterruptedException {
            Object[] answer = answers.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer", answer);
            return answer;
        }
    }

    @Test
    public void rejectedCodeAndForgedTokenReachTheListenerAsFailures() throws Exception {
        PSNetworkHelper identity = service.getNetworkServiceClient(PSNetworkDomain.Identity);
        Answer answer = new Answer();
        identity.validateEmailNetworkCall("ann@example.com", "0000000", "app1", answer);
        Object[] wrongCode = answer.next();
        assertEquals("failure", wrongCode[0]);
        assertEquals("validateEmail", wrongCode[1]);
        assertTrue(((PSIdentityError) wrongCode[2]).getErrorCode() >= 400);

        identity.validateIdentityJWT("forged", answer);
        assertEquals("failure", answer.next()[0]);
        assertEquals(List.of("PUT /identity/user/ann@example.com?otp_code=0000000&application_id=app1",
                "HEAD /identity/user/checkToken"), backend.requests());
    }

    @Test
    public void failedConnectionReachesTheListener() throws Exception {
        PSNetworkHelper identity = service.getNetworkServiceClient(PSNetworkDomain.Identity);
        backend.stop();
        Answer answer = new Answer();
        identity.identityByEmailNetworkCall("ann@example.com", answer);
        Object[] failure = answer.next();
        assertEquals("failure", failure[0]);
        assertEquals("identifyEmail", failure[1]);
    }
}
