package com.jalriria.playlinksdk.system.domain_logic.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.SdkBoot;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;
import com.jalriria.standin.PlayLinkBackend;
import com.mparticle.MParticle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PSDomainLogicCustomerImplTest {

    private PlayLinkBackend backend;

    @Before
    public void activate() {
        backend = PlayLinkBackend.start();
        SdkBoot.activate();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static PSInvalidArgumentsException refused(String key) {
        return assertThrows(PSInvalidArgumentsException.class, () -> PlayLinkSDK.customer().setCustomAppAttribute(key, "x"));
    }

    @Test
    public void customAttributesAreNamedByTheRules() {
        PSDomainCustomer customer = PlayLinkSDK.customer();
        customer.setCustomAppAttribute("high_score", 1200);
        assertEquals(1200, customer.getCustomAppAttribute("high_score"));
        assertEquals(1200, MParticle.getInstance().Identity().getCurrentUser().getUserAttributes().get("app_high_score"));

        PSInvalidArgumentsException reserved = refused("ps_host_email");
        assertEquals(3001, reserved.getErrorCode());
        assertTrue(reserved.getMessage().startsWith("Reserved attribute:"));
        assertTrue(refused("ps_score").getMessage().startsWith("Reserved attribute prefix"));
        assertTrue(refused("High_Score").getMessage().startsWith("Invalid attribute key character"));

        assertEquals(3002, assertThrows(PSInvalidArgumentsException.class, () -> customer.setCity(null)).getErrorCode());
    }
}
