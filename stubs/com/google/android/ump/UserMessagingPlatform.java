// Stand-in for Google UMP's UserMessagingPlatform (consent for ads, not rebuilt): one consent state per
// process, and the consent form shown when that state requires it.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        getConsentInformation(activity).showFormIfRequired();
        listener.onConsentFormDismissed(null);
    }
}
