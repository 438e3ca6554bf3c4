// Stand-in for Google UMP's ConsentInformation (consent for ads, not rebuilt; no network): the consent
// state kept for this app. An update finds consent required until it was obtained (there is no region
// lookup); the consent form, once shown and answered, obtains it; reset forgets it. Ads may be
// requested once consent is obtained.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private int consentStatus = ConsentStatus.UNKNOWN;
    private ConsentRequestParameters lastParameters;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        synchronized (this) {
            lastParameters = parameters;
            if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = ConsentStatus.REQUIRED;
            }
        }
        onSuccess.onConsentInfoUpdateSuccess();
    }

    /** The parameters of the last update, or null before one. */
    public synchronized ConsentRequestParameters getLastParameters() {
        return lastParameters;
    }

    public synchronized boolean canRequestAds() {
        return consentStatus == ConsentStatus.OBTAINED;
    }

    public synchronized void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
        lastParameters = null;
    }

    /** Shows the form if consent is required; answering it obtains consent. */
    synchronized void showFormIfRequired() {
        if (consentStatus == ConsentStatus.REQUIRED) {
            consentStatus = ConsentStatus.OBTAINED;
        }
    }
}
