/*
 * Ads consent contract: activation with an Activity, a settable listener, reading and resetting
 * consent, and showing the consent prompt.
 */
package com.jalriria.playlinksdk.api;

import android.app.Activity;

/**
 * The user's consent to ads
 */
public interface PSDomainUserConsent {

    void activate(Activity activity);

    PSDomainUserConsentListener getListener();

    void setListener(PSDomainUserConsentListener listener);

    boolean isConsentGiven();

    void resetUserConsent();

    void showUserConsent(boolean isUserUnderConsentAge);
}
