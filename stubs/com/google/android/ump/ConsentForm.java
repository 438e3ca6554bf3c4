// Stand-in for Google UMP's ConsentForm (consent for ads, not rebuilt): only its dismissal listener.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
