/*
 * Tests that the content provider starts the SDK when Android creates it. It also checks that the
 * provider refuses a null provider info, or the library's own authority, without building the
 * manager.
 */
package com.jalriria.playlinksdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ProviderInfo;

import com.jalriria.playlinksdk.stubs.StubIdentity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PSPlaylinkInitProviderTest {

    @Before
    @After
    public void forgetManager() {
        // Runs both before and after each test, so a manager made in one test never answers
        // getInstance in the next.
        PSPlaylinkManager.sInstance = null;
    }

    @Test
    public void providerBootsTheSdk() {
        // Building the provider under an app authority runs its attach and create steps, which is
        // what boots the manager here.
        Robolectric.buildContentProvider(PSPlaylinkInitProvider.class).create("com.jalriria.myvegas.PSPlaylinkInitProvider");

        PSPlaylinkManager manager = PSPlaylinkManager.getInstance();
        assertNotNull(manager.getDomainLogicIdentity());
        // The public getter and the internal one that takes the application return the same
        // object.
        assertSame(manager, PSPlaylinkManager.internalInstance(RuntimeEnvironment.getApplication()));
        // not activated yet: the public getters hand out the stubs
        assertTrue(manager.getDomainIdentity() instanceof StubIdentity);
    }

    @Test
    public void providerRefusesMissingInfoAndTheLibraryAuthority() {
        Application app = RuntimeEnvironment.getApplication();
        PSPlaylinkInitProvider provider = new PSPlaylinkInitProvider();
        assertThrows(NullPointerException.class, () -> provider.attachInfo(app, null));

        ProviderInfo info = new ProviderInfo();
        info.authority = "com.jalriria.playlinksdk.PSPlaylinkInitProvider";
        // The authority in the library's own package is refused with IllegalStateException, and
        // the next assertion shows that no manager was built first.
        assertThrows(IllegalStateException.class, () -> provider.attachInfo(app, info));
        assertNull(PSPlaylinkManager.sInstance);
    }
}
