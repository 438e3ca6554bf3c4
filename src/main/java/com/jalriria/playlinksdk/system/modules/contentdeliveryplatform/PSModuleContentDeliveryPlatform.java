/*
 * Declares the content delivery platform module contract. It joins the base module and event bus
 * delegate interfaces with activation, login, identity change, logout, push notification and
 * attribution queries. Implementations take credentials and report results through the callback
 * types passed to each call.
 */
package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.modules.PSModule;
import com.jalriria.playlinksdk.system.services.event_bus.PSEventBusServiceDelegate;
import com.jalriria.playlinksdk.system.user.PSCDPUser;

public interface PSModuleContentDeliveryPlatform extends PSModule, PSEventBusServiceDelegate {


    /**
     * Both listeners are nullable, so callers may pass null for either one; the activation options
     * are required.
     */
    void activateWithOptionsAndStateListener(@NonNull PSActivationOptions activationOptions,
                                             @Nullable PlayLinkSDK.ActivationStateListener activationStateListener,
                                             @Nullable PlayLinkSDK.AttributionListener attributionListener);

    void loginWithUserCredential(@NonNull PSInternalCredentials credentials, PSDomainAuthentication.LoginCallback loginCallback);

    void modifyUserIdentity(@NonNull PSInternalCredentials credentials, @Nullable PSDomainAuthentication.ModifyCallback modifyUserCompletionHandler);

    void logout(PSDomainAuthentication.LogoutCallback logoutCallback);

    PSCDPUser getCurrentUser();

    String attributionDeviceIdentifier();

    String attributionNetworkID();

    void setDeeplinkResponseListener( PlayLinkSDK.DeeplinkResponseListener listener );

    void notificationReceived(@NonNull Intent fireBaseIntent);

    void notificationPresented(@NonNull Intent pushNotificationIntent);

    void forceUploadIfPossible();

    /**
     * The overload below takes a sender id in addition to the registration token.
     */
    void activatePushNotifications(@NonNull String registrationToken);

    void activatePushNotifications(@NonNull String registrationToken, @NonNull String senderId);

    void deactivatePushNotifications();

    void reset();

    PSUserIdentityCredentials getUserCredentials();
}
