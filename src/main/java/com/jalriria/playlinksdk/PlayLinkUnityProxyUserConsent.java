/*
 * Delegates user-consent handling to PlayLinkSDK.userConsent(). activateFromUnity supplies the
 * Activity from UnityPlayer.currentActivity, so callers need not pass one. setListener does not
 * register the caller's listener directly. It registers a wrapper that checks for null before each
 * forwarded event. Queries such as isConsentGiven and getListener return whatever the SDK reports.
 */
package com.jalriria.playlinksdk;

import android.app.Activity;

import com.jalriria.playlinksdk.api.PSDomainUserConsent;
import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;
import com.unity3d.player.UnityPlayer;

public class PlayLinkUnityProxyUserConsent implements PSDomainUserConsent {
    @Override
    public void activate(Activity activity) {
        PlayLinkSDK.userConsent().activate(activity);
    }

    /**
     * Reads UnityPlayer.currentActivity at the moment of the call, so the Activity used is
     * whichever one Unity holds then.
     */
    public void activateFromUnity(){
        activate(UnityPlayer.currentActivity);
    }
    
    @Override
    public PSDomainUserConsentListener getListener() {
        return PlayLinkSDK.userConsent().getListener();
    }

    @Override
    public boolean isConsentGiven() {
        return PlayLinkSDK.userConsent().isConsentGiven();
    }

    @Override
    public void resetUserConsent() {
        PlayLinkSDK.userConsent().resetUserConsent();
    }

    /**
     * The SDK only ever receives the wrapper built below, never the caller's object. Passing null
     * installs a wrapper that ignores every event rather than handing null to the SDK.
     */
    @Override
    public void setListener(PSDomainUserConsentListener jalriRiaUserConsentListener) {
        
        // Each of the three events is forwarded only when the captured listener is non-null. The
        // null check runs on every event, not once at registration.
        PSDomainUserConsentListener jalririaListener = new PSDomainUserConsentListener() {
            
            @Override
            public void isActivated(boolean value) {
                if (jalriRiaUserConsentListener != null) {
                    jalriRiaUserConsentListener.isActivated(value);
                }

            }
            
            @Override
            public void isConsentGiven(boolean value) {
                if (jalriRiaUserConsentListener != null) {
                    jalriRiaUserConsentListener.isConsentGiven(value);
                }
            }

            @Override
            public void isConsentReseted(boolean value) {
                if (jalriRiaUserConsentListener != null) {
                    jalriRiaUserConsentListener.isConsentReseted(value);
                }
            }
        };
        
        PlayLinkSDK.userConsent().setListener(jalririaListener);
    }

    @Override
    public void showUserConsent(boolean type) {
        PlayLinkSDK.userConsent().showUserConsent(type);
    }
}
