package com.jalriria.playlinksdk;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.api.PSDomainAdsModule;
import com.jalriria.playlinksdk.api.PSDomainAdvertisement;
import com.jalriria.playlinksdk.api.PSDomainAttribution;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.api.PSDomainCoupon;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.api.PSDomainECommerce;
import com.jalriria.playlinksdk.api.PSDomainGaming;
import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.api.PSDomainLifecycleMonitor;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModule;
import com.jalriria.playlinksdk.api.PSDomainMyVIP;
import com.jalriria.playlinksdk.api.PSDomainNotifications;
import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.api.PSDomainPayments;
import com.jalriria.playlinksdk.api.PSDomainRewards;
import com.jalriria.playlinksdk.api.PSDomainUserConsent;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;

import java.util.Date;
import java.util.HashMap;

/**
 * PlayLink SDK main class. Interact with backend services through this class.
 *
 * <p>One PlayLink SDK instance is global per application and can be maintained at any
 * point in the application by this class. For PlayLink to comunicate with the backend
 * and provide features, it needs to be "activated".<p/>
 */
public class PlayLinkSDK {

    /**
     * Log tag. isObjectNotNull also prefixes its error message with it.
     */
    private static final String TAG = PlayLinkSDK.class.getSimpleName();

    /**
     * Used to interact with the SDK, set to the {@link PSPlaylinkManager} instance when the class is loaded.
     */
    @VisibleForTesting
    public static PSPlaylinkManagerCompact sManager;

    static {
        // Runs on first use of the class, so every static method below dereferences sManager
        // without a null check. Reassigning sManager in a test redirects every call at once.
        sManager = PSPlaylinkManager.getInstance();
    }

    /**
     * Static access only. The class is never instantiated.
     */
    private PlayLinkSDK() {
    }

    /**
     * Listener used to get the WebView response.
     */
    public interface DeeplinkResponseListener {
        /**
         * It forwards the deeplink and whether should open the page on the app or on a browser.
         *
         * @param pDeeplinkInfo dictionary containing info about the deeplink
         * @return the value provided by the listener
         */
        boolean launchReceivedDeeplink(HashMap<String, String> pDeeplinkInfo);
    }

    public interface BICustomParamsListener {
        /**
         * A constant key exposed to onBIData implementations for reading an entry of the params
         * map.
         */
        public static final String BI_ACTION_KEY = "action";

        /**
         * It allows the BI Report to be customized by the client providing the event parameters
         * received from our BI Report.
         *
         * @param pParams dictionary containing the parameters
         * @return the dictionary containing the client's custom parameters
         */
        public HashMap<String, String> onBIData(HashMap<String, String> pParams);
    }

    /**
     * Listener used to get notified when the user/device pair has been registered in the PlayLink
     * backend system.
     */
    public interface ActivationStateListener {
        /**
         * Method called when the user/device pair has been successfully registered.
         */
        void onSuccess();

        /**
         * Method called when the user/device pair was not registered.
         *
         * @param pError error object describing error
         */
        void onFailure(PSAuthenticationError pError);
    }

    /**
     * Listener used to get notified when the attribution is received.
     */
    public interface AttributionListener {
        /**
         * Method called when attribution is activated.
         *
         * @param pResult Encapsulates data received from sending an Attribution Download/Open/Close activity
         */
        void onSuccess(PSAttributionResult pResult);

        /**
         * Method called when attribution fails while being sent to be interpreted
         *
         * @param pError error object describing error
         */
        void onFailure(PSAttributionError pError);
    }

    /**
     * Can be set through the four-argument activation overload or through setInstallationListener.
     * The manager's getInstallationListener returns whichever was set.
     */
    public interface InstallationListener {
        /**
         * Method called to know if this is a new instal.
         *
         * @return boolean value to check
         */
        boolean isNewInstall();

        /**
         * Method called to know when this is a new install.
         *
         * @return date provided by the listener
         */
        public Date newInstallDate();
    }

    /**
     * Used to activate PlayLinkSDK for the first time.
     *
     * @param pActivationOptions activation options
     * @param pActivationListener listener called to notify PlayLinkSDK state
     * @param pAttributionListener listener called to notify PlayLinkSDK attribution state
     * @param pInstallationListener listener called to notify PlayLinkSDK new installation
     */
    private static void activate(@NonNull PSActivationOptions pActivationOptions,
                                 @Nullable final PlayLinkSDK.ActivationStateListener pActivationListener,
                                 @Nullable PlayLinkSDK.InstallationListener pInstallationListener,
                                 @Nullable final PlayLinkSDK.AttributionListener pAttributionListener,
                                 @Nullable final PlayLinkSDK.DeeplinkResponseListener pDeeplinkResponseListener) {

        // With null options the manager is never called. The activation listener, if present, gets
        // error code 1002 synchronously on the calling thread. If both are null, only a log line
        // records the failure.
        if (isObjectNotNull(pActivationOptions)) {
            // The installation listener is stored before activation starts, so it is already in
            // place while the manager activates. A null one is skipped, which keeps any listener
            // set earlier, and it also logs an error through isObjectNotNull.
            if (isObjectNotNull(pInstallationListener)) {
                setInstallationListener(pInstallationListener);
            }

            // Nullable listeners are passed through as they are. Null checks on them are left to
            // the manager.
            sManager.activateWithOptionsAndStateListener(pActivationOptions, pActivationListener, pAttributionListener, pDeeplinkResponseListener);
        } else if (isObjectNotNull(pActivationListener)) {
            pActivationListener.onFailure(new PSAuthenticationError("Activation options shouldn't be null", PSAuthenticationError.ACTIVATION_ERROR));
        }
    }

    /**
     * Used to activate PlayLinkSDK for the first time.
     *
     * @param pActivationOptions activation options
     * @param pActivationListener listener called to notify PlayLinkSDK state
     */
    public static void activateWithOptionsAndStateListener(@NonNull PSActivationOptions pActivationOptions,
                                                           @Nullable final ActivationStateListener pActivationListener,

                                                           @Nullable final AttributionListener pAttributionListener,
                                                           @Nullable final DeeplinkResponseListener pDeeplinkResponseListener) {

        // Passes no installation listener, so a listener set earlier through
        // setInstallationListener stays in effect. isObjectNotNull still writes an error line for
        // the null.
        activate(pActivationOptions, pActivationListener, null, pAttributionListener, pDeeplinkResponseListener);
    }

    /**
     * Used to activate PlayLinkSDK for the first time.
     *
     * @param pActivationOptions activation options
     * @param pInstallationListener listener called to notify PlayLinkSDK new installation
     * @param pActivationListener listener called to notify PlayLinkSDK state
     * @param pAttributionListener listener called to notify PlayLinkSDK attribution state
     */
    public static void activateWithOptionsAndStateListener(@NonNull PSActivationOptions pActivationOptions,
                                                           @NonNull InstallationListener pInstallationListener,
                                                           @Nullable final ActivationStateListener pActivationListener,
                                                           @Nullable final AttributionListener pAttributionListener,
                                                           @Nullable final DeeplinkResponseListener pDeeplinkResponseListener) {

        // Note that the parameter order differs from the private activate. There the activation
        // listener comes before the installation listener.
        activate(pActivationOptions, pActivationListener, pInstallationListener, pAttributionListener, pDeeplinkResponseListener);
    }

    /**
     * Used to access the Advertisement Domain API
     *
     * @return availableDomainAdvertisement advertisement domain object
     */
    public static PSDomainAdvertisement ads() {
        // General advertisement domain. Rewarded ads are a separate domain, reached through
        // rewardedAds().
        return sManager.getDomainAdvertisement();
    }

    /**
     * Used to access the Attribution Domain API
     *
     * @return availableDomainAttribution attribution domain object
     */
    public static PSDomainAttribution attribution() {
        return sManager.getDomainAttribution();
    }

    /**
     * Used to access the Authentication Domain API
     *
     * @return availableDomainAuthentication authentication domain object
     */
    public static PSDomainAuthentication auth() {
        return sManager.getDomainAuthentication();
    }

    /**
     * Used to access the Coupon Domain API
     *
     * @return PSDomainCoupon coupon domain object
     */
    public static PSDomainCoupon coupon() {
        return sManager.getDomainCoupon();
    }

    /**
     * Used to access the Cross Promo Domain API
     *
     * @return PSDomainCrossPromo crossPromo domain object
     */
    public static PSDomainCrossPromoModule crossPromo() {
        return sManager.getDomainCrossPromo();
    }

    /**
     * Used to access the Customer Domain API
     *
     * @return PSDomainCustomer customer domain object
     */
    public static PSDomainCustomer customer() {
        return sManager.getDomainCustomer();
    }

    /**
     * Used to access the Customer Support Domain API
     *
     * @return PSDomainCustomerSupport customer support domain object
     */
    public static PSDomainCustomerSupport customerSupport() {
        return sManager.getDomainCustomerSupport();
    }

    /**
     * Used to access the ECommerce Domain API
     *
     * @return PSDomainECommerce eCommerce domain object
     */
    public static PSDomainECommerce eCommerce() {
        return sManager.getDomainECommerce();
    }

    /**
     * Used to access the Gaming Domain API
     *
     * @return PSDomainGaming gaming domain object
     */
    public static PSDomainGaming game() {
        return sManager.getDomainGaming();
    }

    /**
     * Used to get the current app installation information.
     *
     * @return A {@link PSAppInstallationInfo} object containing the app installation data.
     */
    public static PSAppInstallationInfo getAppInstallationInformation() {
        PSAppInstallationInfo appInstallationInfo = null;

        // The app information domain is dereferenced directly. If getDomainAppInformation returns
        // null, this throws a NullPointerException instead of returning null.
        appInstallationInfo = sManager.getDomainAppInformation().getAppInstallationInformation();

        return appInstallationInfo;
    }

    /**
     * Used to get the current application {@link PSUserIdentityCredentials} credentials
     *
     * @return A {@link PSUserIdentityCredentials} object containing the user credentials data.
     * It could be null if PlayLink SDK has not been activated
     */
    @Nullable
    public static PSUserIdentityCredentials getCurrentUserCredentials() {
        // Null before activation, per the method's own documentation.
        return sManager.getUserCredentials();
    }

    /**
     * Used to get the current environment
     *
     * @return The current environment
     */
    public static PSEnvironment getEnvironment() {
        return sManager.getEnvironment();
    }

    /**
     * It returns the InstallationListener configured with the SDK
     *
     * @return the configured InstallationListener
     */
    public static PlayLinkSDK.InstallationListener getInstallationListener() {
        return sManager.getInstallationListener();
    }

    /**
     * Used to get the current LogLevel
     *
     * @return The current LogLevel
     */
    public static PSLogLevel getLogLevel() {
        return sManager.getLogLevel();
    }

    /**
     * Used to get the version of the PlayLink SDK.
     *
     * @return the PlayLink SDK version
     */
    public static String getVersion() {
        return sManager.getLibraryVersion();
    }

    /**
     * Checks if the PlayLink SDK has been initialized.
     *
     * @return a value to know if PlayLink has been initialized
     */
    public static boolean isInitialized() {
        // Delegates to the manager's wasInitialized. This class keeps no state of its own.
        return sManager.wasInitialized();
    }

    /**
     * Logs an error for every null it sees, optional arguments included. Callers cannot tell a
     * missing required value from an omitted optional one by the log alone.
     */
    private static boolean isObjectNotNull(Object pObject) {
        if (pObject != null) {
            return true;
        }

        // The message does not say which argument was null. Only the TAG identifies the source.
        Log.e(TAG, TAG + " error, object value should not be null");

        return false;
    }

    /**
     * Used to access the Identity Domain API
     *
     * @return PSDomainIdentity identity domain object
     */
    public static PSDomainIdentity identity() {
        return sManager.getDomainIdentity();
    }

    /**
     * Used to access the Lifecycle Monitor Domain API
     *
     * @return PSDomainLifecycleMonitor lifecycle monitor domain object
     */
    public static PSDomainLifecycleMonitor lifecycleMonitor() {
        return sManager.getDomainLifecycleMonitor();
    }

    /**
     * Used to access the Max Mediation Domain API
     *
     * @return PSDomainMaxMediation domain object
     */
    public static PSDomainMaxMediationModule maxMediation() {
        return sManager.getDomainMaxMediation();
    }

    /**
     * Used to access the My VIP Domain API
     *
     * @return PSDomainMyVIP myVIP domain object
     */
    public static PSDomainMyVIP myVIP() {
        return sManager.getDomainMyVIP();
    }

    /**
     * Used to access the Notifications Domain API
     *
     * @return PSDomainNotifications notifications domain object
     */
    public static PSDomainNotifications notifications() {
        return sManager.getDomainNotifications();
    }

    /**
     * Used to access the Package Management Domain API
     *
     * @return PSDomainPackageManagement package management domain object
     */
    public static PSDomainPackageManagement packageManagment() {
        return sManager.getDomainPackageManagment();
    }

    /**
     * Used to access the Payments Domain API
     *
     * @return PSDomainPayments payments domain object
     */
    public static PSDomainPayments payments() {
        return sManager.getDomainPayments();
    }

    /**
     * Used to send Lifecycle pause events (see {@link com.jalriria.playlinksdk.api.PSDomainLifecycleMonitor PSDomainLifecycleMonitor})
     */
    public static void postLifeCycleOnPauseEvent() { sManager.postLifeCycleOnPauseEvent(); }

    /**
     * Used to send Lifecycle resume events (see {@link com.jalriria.playlinksdk.api.PSDomainLifecycleMonitor PSDomainLifecycleMonitor})
     */
    public static void postLifeCycleOnResumeEvent() { sManager.postLifeCycleOnResumeEvent(); }

    /**
     * Requests an update of the advertising identifier of the device.
     */
    public static void requestAdvertisingIdentifierUpdate() {
        sManager.requestAdvertisingIdentifierUpdate();
    }

    /**
     * Used to reset the SDK.
     */
    public static void reset() {
        sManager.reset();
    }

    /**
     * Used to access the Rewarded Ads Domain API
     *
     * @return PSDomainAdsModule rewarded ads domain object
     */
    public static PSDomainAdsModule rewardedAds() {
        // Returns getDomainAds, the rewarded-ads module. This is not the advertisement domain that
        // ads() returns.
        return sManager.getDomainAds();
    }

    /**
     * Used to access the Rewards Domain API
     *
     * @return PSDomainRewards rewards domain object
     */
    public static PSDomainRewards rewards() {
        return sManager.getDomainRewards();
    }

    /**
     * Used to set the listener to provide custom parameters with BI Report data
     *
     * @param pListener listener
     */
    public static void setBICustomParamsListener(BICustomParamsListener pListener) {
        sManager.setBICustomParamsListener(pListener);
    }

    /**
     * Replaces the manager's current listener. activate also calls this, so a listener passed at
     * activation overrides one set earlier.
     */
    public static void setInstallationListener(InstallationListener pInstallationListener) {
        sManager.setInstallationListener(pInstallationListener);
    }

    /**
     * Used to access the User Consent Domain API
     *
     * @return The User Consent Domain object.
     */
    public static PSDomainUserConsent userConsent() {
        return sManager.getDomainUserConsent();
    }

}
