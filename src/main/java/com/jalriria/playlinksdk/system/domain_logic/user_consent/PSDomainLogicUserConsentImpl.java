/*
 * Runs the Google User Messaging Platform consent flow for ads. activate stores the activity and
 * fetches the ConsentInformation that the other calls work on. Results go to the listener given to
 * setListener, and every step also sends a BI map through sendConsentBiEvent. The listener is
 * called without a null check, so the code needs this order: setListener, then activate, then
 * showUserConsent, isConsentGiven or resetUserConsent.
 */
package com.jalriria.playlinksdk.system.domain_logic.user_consent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.jalriria.playlinksdk.api.PSDomainUserConsentListener;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;

/**
 *
 * The domain responsible for acquiring user consent to ads.
 *
 */
public class PSDomainLogicUserConsentImpl implements  PSDomainLogicUserConsent{


    private Context mContext;
    private Activity mActivity;
    /**
     * Stays null until activate runs; only resetUserConsent checks for null, and the other methods
     * use it directly.
     */
    private ConsentInformation mConsentInformation;
    @VisibleForTesting
    public PSDomainUserConsentListener mListener;
    public PSDomainLogicCustomer mDomainLogicCustomer;
    @VisibleForTesting
    public PSServiceBi mServiceBi;


    public PSDomainLogicUserConsentImpl(Context context, PSDomainLogicCustomer domainLogicCustomer,
                                        PSServiceBi serviceBi) {
        this.mContext = context;
        this.mDomainLogicCustomer = domainLogicCustomer;
        this.mServiceBi = serviceBi;
        // Because activate calls the listener right away, setListener must come before activate.
        mListener = null;
    }

    public Context getContext() {
        return this.mContext;
    }

    public PSDomainLogicCustomer getDomainCustomer(){
        return this.mDomainLogicCustomer;
    }

    @Override
    public void activate(Activity activity) {
        setActivity(activity);
        this.mConsentInformation = UserMessagingPlatform.getConsentInformation(getContext());
        // The listener gets true whenever UMP returned an object, whatever the consent state; the
        // BI event always records consent_given false and error "none".
        getListener().isActivated(null != mConsentInformation ? true : false);
        sendConsentBiEvent("consent_activated", false, "none");
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return this.mActivity;
    }

    @Override
    public boolean isConsentGiven() {
        // The answer is UMP's canRequestAds, so this needs activate first.
        if (getConsentInformation().canRequestAds()) {
            return true;
        }
        else {
            return false;
        }
    }

    public ConsentInformation getConsentInformation() {
        return mConsentInformation;
    }

    public void setConsentInformation(ConsentInformation consentInformation) {
        mConsentInformation = consentInformation;
    }

    @Override
    public void resetUserConsent() {
        if (null != getConsentInformation()) {
            // UMP's reset clears the stored consent state; the BI event goes out before the
            // listener gets true, while the failure branch calls the listener first.
            getConsentInformation().reset();
            sendConsentBiEvent("consent_reset", false, "none");
            getListener().isConsentReseted(true);
        }
        else {
            getListener().isConsentReseted(false);
            sendConsentBiEvent("consent_reset", false, "Consent domain not activated while checking for consent status.");
        }
    }

    @Override
    public void setListener(PSDomainUserConsentListener listener) {
        this.mListener = listener;
    }

    @Override
    public PSDomainUserConsentListener getListener() {
        return this.mListener;
    }

    @VisibleForTesting
    public PSServiceBi getServiceBi() {
        return mServiceBi;
    }

    @Override
    public void showUserConsent(boolean isUserUnderConsentAge) {
        // The caller's under-age flag is passed to UMP as the tag for users under the age of
        // consent.
        ConsentRequestParameters parameters = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(isUserUnderConsentAge)
                .build();

        // Two asynchronous steps: first refresh the consent info for the stored activity, then, on
        // success, load the form and show it if UMP says it is required.
        getConsentInformation().requestConsentInfoUpdate(
                getActivity(),
                parameters,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            getActivity(),
                            (FormError formError) -> {
                                // A form error is logged and reported but does not stop the flow,
                                // so the listener still gets the current canRequestAds result
                                // below.
                                if (formError != null) {
                                    Log.w("TMS", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                                    sendConsentBiEvent("consent_form_error", true, formError.getMessage());
                                }
                                // UMP calls back even when no form was needed, so
                                // consent_form_shown can be recorded without a form having
                                // appeared.
                                if (getConsentInformation().canRequestAds()) {
                                    getListener().isConsentGiven(true);
                                    sendConsentBiEvent("consent_form_shown", true, "none");
                                }
                                else {
                                    getListener().isConsentGiven(false);
                                    sendConsentBiEvent("consent_form_shown", false, "none");
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // If the refresh fails, the listener is not called; the failure is only
                    // reported to BI and logged.
                    sendConsentBiEvent("consent_form_error", false, requestConsentError.getMessage());
                    Log.e("TMS", String.format("%s: %s", requestConsentError.getErrorCode(), requestConsentError.getMessage()));
                }
        );
    }

    @Override
    public String getVersion() {
        return "1.2.0.1377";
    }

    /**
     * Sends five keys: consent_given as "true" or "false", the error text or "none", and a
     * timestamp taken at send time.
     */
    public void sendConsentBiEvent(String action, boolean isConsentGiven, String error) {
        HashMap<String, String> dataToSend = new HashMap<>();
        dataToSend.put("action", action);
        dataToSend.put("domain", "userConsent");
        dataToSend.put("error", error);
        dataToSend.put("consent_given", String.valueOf(isConsentGiven));
        dataToSend.put("timestamp", DateUtilities.convertToBiTimeStamp(new Date()));
        getServiceBi().sendClientDataToBi(dataToSend);
    }

}
