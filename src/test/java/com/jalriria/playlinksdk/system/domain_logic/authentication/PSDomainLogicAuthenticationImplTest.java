package com.jalriria.playlinksdk.system.domain_logic.authentication;

import static org.junit.Assert.assertEquals;

import com.jalriria.playlinksdk.PSPlaylinkManager;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.SdkBoot;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformationImpl;
import com.jalriria.standin.PlayLinkBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PSDomainLogicAuthenticationImplTest {

    /** Records the error codes a login reports. */
    private static class Codes implements PSDomainAuthentication.LoginCallback {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onSuccess(PSUserIdentityCredentials credentials) {
            codes.add(0);
        }

        @Override
        public void onFailure(PSAuthenticationError error) {
            codes.add(error.getErrorCode());
        }
    }

    private static PSUserIdentityCredentials credentials(Date created, PSUserIdentityType... types) {
        PSUserIdentityCredentials credentials = created == null ? PSUserIdentityCredentials.newIdentity() : PSUserIdentityCredentials.newIdentity(created);
        for (PSUserIdentityType type : types) {
            credentials.addUserIdentityOfType(type, type.name() + "-1");
        }
        return credentials;
    }

    @Test
    public void loginBeforeActivationFailsNotActivated() {
        SdkBoot.boot();
        Codes callback = new Codes();
        PlayLinkSDK.auth().login(credentials(new Date(), PSUserIdentityType.PlayerID, PSUserIdentityType.FacebookID), callback);
        assertEquals(List.of(1001), callback.codes);
    }

    @Test
    public void loginChecksItsCredentials() {
        PlayLinkBackend backend = PlayLinkBackend.start();
        try {
            SdkBoot.activate();
            Codes callback = new Codes();
            PSDomainAuthentication auth = PlayLinkSDK.auth();
            auth.login(credentials(null, PSUserIdentityType.PlayerID, PSUserIdentityType.FacebookID), callback);
            auth.login(credentials(new Date(), PSUserIdentityType.PlayerID), callback);
            auth.login(credentials(new Date(), PSUserIdentityType.FacebookID), callback);
            // the anonymous login needs a player id only
            auth.loginWithAnonymousUser(credentials(new Date(), PSUserIdentityType.Email), callback);
            assertEquals(List.of(2002, 2003, 2003, 2003), callback.codes);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void installDateOutlivesClearedAppStorage() {
        PSPlaylinkManager manager = SdkBoot.boot();
        Date installed = new Date(1600000000000L);
        manager.setInstallationListener(new PlayLinkSDK.InstallationListener() {
            @Override
            public boolean isNewInstall() {
                return false;
            }

            @Override
            public Date newInstallDate() {
                return installed;
            }
        });
        manager.getDomainAppInformation().updateAppInstallationInformation();
        manager.getDomainAppInformation().updateAppInstallationInformation(); // the next launch
        assertEquals(installed, manager.getDomainAppInformation().getAppInstallationInformation().getInstallDate());
        // the app's own storage is cleared; the secured store keeps the date
        manager.getServicePersistence().getOnDiskKeyValueStore().removeObjectForKey(PSDomainLogicAppInformationImpl.PS_INSTALL_DATE_ON_DISK);
        assertEquals(installed, ((PSDomainLogicAuthenticationImpl) manager.getDomainLogicAuthentication()).getInstallDate());
    }
}
