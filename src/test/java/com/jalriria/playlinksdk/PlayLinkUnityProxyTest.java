package com.jalriria.playlinksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.standin.PlayLinkBackend;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PlayLinkUnityProxyTest {

    private PlayLinkBackend backend;

    @Before
    public void activate() {
        backend = PlayLinkBackend.start();
        SdkBoot.activate();
    }

    @After
    public void forget() {
        Adjust.getDefaultInstance().adid = null;
        Adjust.getDefaultInstance().attribution = null;
        backend.stop();
    }

    @Test
    public void attributionIdsComeFromAdjust() {
        PlayLinkUnityProxyAttribution attribution = PlayLinkUnityProxy.attribution();
        assertEquals("", attribution.attributionNetworkID());
        assertEquals("", attribution.attributionDeviceIdentifier());

        Adjust.getDefaultInstance().adid = "adid-1";
        Adjust.getDefaultInstance().attribution = new AdjustAttribution();
        Adjust.getDefaultInstance().attribution.network = "Organic";
        assertEquals("Organic", attribution.attributionNetworkID());
        assertEquals("adid-1", attribution.attributionDeviceIdentifier());
    }

    @Test
    public void pauseUploadsAndResetInDevelopmentClearsTheStores() throws Exception {
        MParticle mParticle = MParticle.getInstance();
        mParticle.logEvent(new MPEvent.Builder("session_start", MParticle.EventType.Other).build());
        int uploads = mParticle.uploads.size();
        PlayLinkUnityProxy.postLifeCycleOnPauseEvent();
        assertEquals(uploads + 1, mParticle.uploads.size());
        assertTrue(mParticle.uploads.get(uploads).toString().contains("session_start"));

        PSKeyValueStore onDisk = PSPlaylinkManager.getInstance().getServicePersistence().getOnDiskKeyValueStore();
        onDisk.setObjectForKey("level", 7);
        PlayLinkUnityProxy.reset();
        assertNull(onDisk.objectForKey("level"));
        assertFalse(PlayLinkUnityProxy.isInitialized());
        assertEquals(PSEnvironment.AutoDetect.value, PlayLinkUnityProxy.getEnvironment());
        PlayLinkUnityProxy.postLifeCycleOnPauseEvent(); // no features after the reset: nothing to upload
    }
}
