package com.jalriria.playlinksdk.stubs;

import android.app.Activity;

import com.jalriria.playlinksdk.api.PSDomainUserConsent;
import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;

/**
 * No-op user consent domain. It keeps no listener, so getListener returns null, and consent reads
 * as not given.
 */
public class StubUserConsent implements PSDomainUserConsent {

    @Override
    public void activate(Activity activity) {

    }

    @Override
    public PSDomainUserConsentListener getListener() {
        return null;
    }

    @Override
    public void setListener(PSDomainUserConsentListener listener) {

    }

    @Override
    public boolean isConsentGiven() {
        return false;
    }

    @Override
    public void resetUserConsent() {

    }

    @Override
    public void showUserConsent(boolean isUserUnderConsentAge) {

    }
}
