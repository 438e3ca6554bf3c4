/*
 * Gives Unity callers a static entry point to the SDK that deals only in strings and primitives.
 * Class loading builds one proxy per domain. For customer support, payments, cross promo and max
 * mediation, it uses reflection to load a Unity proxy class when that class is on the classpath
 * and falls back to a stub otherwise. The domain accessors return those same instances on every
 * call. The remaining calls forward to PlayLinkSDK and turn its results into strings or ints,
 * while activation and stored activation events go through PlayLinkUnityProxyActivator. The nested
 * listener interfaces restate the PlayLinkSDK ones, using strings, ints and longs in place of
 * objects, booleans and dates.
 */
package com.jalriria.playlinksdk;

import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;
import com.jalriria.playlinksdk.api.PSDomainCustomerSupport;
import com.jalriria.playlinksdk.api.PSDomainMaxMediationModule;
import com.jalriria.playlinksdk.api.PSDomainPayments;
import com.jalriria.playlinksdk.stubs.StubCrossPromo;
import com.jalriria.playlinksdk.stubs.StubCustomerSupport;
import com.jalriria.playlinksdk.stubs.StubMaxMediation;
import com.jalriria.playlinksdk.stubs.StubPayments;
import com.jalriria.playlinksdk.system.utilities.ReflectionUtilities;

public class PlayLinkUnityProxy {

    private static final String TAG = PlayLinkUnityProxy.class.getSimpleName();

    /**
     * Built once in the static block below and shared by every caller, so the accessors never
     * create new instances.
     */
    private static final PlayLinkUnityProxyAdvertisement mProxyAdvertisementDomain;
    private static final PlayLinkUnityProxyAttribution mProxyAttributionDomain;
    private static final PlayLinkUnityProxyAuthentication mProxyAuthenticationDomain;
    private static final PlayLinkUnityProxyCoupon mProxyCouponDomain;
    private static final PlayLinkUnityProxyCustomer mProxyCustomerDomain;
    /**
     * Not final because the static block picks between a reflected implementation and a stub, and
     * nothing in this class assigns it afterwards. The same holds for the payments, cross promo
     * and max mediation fields.
     */
    private static PSDomainCustomerSupport mProxyCustomerSupport;
    private static final PlayLinkUnityProxyECommerce mProxyECommerceDomain;
    private static final PlayLinkUnityProxyGaming mProxyGamingDomain;
    private static final PlayLinkUnityProxyIdentity mProxyIdentityDomain;
    private static final PlayLinkUnityProxyMyVip mProxyMyVipDomain;
    private static final PlayLinkUnityProxyNotifications mProxyNotificationsDomain;
    private static PSDomainPayments mProxyPayments;
    private static final PlayLinkUnityProxyRewards mProxyRewardsDomain;
    private static PSDomainCrossPromoModule mProxyCrossPromo;
    private static PSDomainMaxMediationModule mProxyMaxMediation;
    private static final PlayLinkUnityProxyPackageManagement mPackageManagement;
    private static final PlayLinkUnityProxyUserConsent mUserConsent;

    static {
        // All of these are created eagerly when the class is first used, whether or not the caller
        // ever asks for that domain.
        mProxyAdvertisementDomain = new PlayLinkUnityProxyAdvertisement();
        mProxyAttributionDomain = new PlayLinkUnityProxyAttribution();
        mProxyAuthenticationDomain = new PlayLinkUnityProxyAuthentication();
        mProxyCouponDomain = new PlayLinkUnityProxyCoupon();
        mProxyCustomerDomain = new PlayLinkUnityProxyCustomer();
        mProxyECommerceDomain = new PlayLinkUnityProxyECommerce();
        mProxyGamingDomain = new PlayLinkUnityProxyGaming();
        mProxyIdentityDomain = new PlayLinkUnityProxyIdentity();
        mProxyMyVipDomain = new PlayLinkUnityProxyMyVip();
        mProxyNotificationsDomain = new PlayLinkUnityProxyNotifications();
        mProxyRewardsDomain = new PlayLinkUnityProxyRewards();
        mPackageManagement = new PlayLinkUnityProxyPackageManagement();
        mUserConsent = new PlayLinkUnityProxyUserConsent();

        // Optional modules are loaded by reflection when present, otherwise stubs are used
        if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyCustomerSupport")) {
            // The cast requires the loaded class to implement PSDomainCustomerSupport. If it does
            // not, class initialization fails with ExceptionInInitializerError, and later uses of
            // PlayLinkUnityProxy fail as well.
            mProxyCustomerSupport = (PSDomainCustomerSupport) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyCustomerSupport");
        } else {
            // Without the optional module the stub takes its place, so callers still receive an
            // implementation of the interface.
            mProxyCustomerSupport = new StubCustomerSupport();
        }

        if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyPayments")) {
            mProxyPayments = (PSDomainPayments) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyPayments");
        } else {
            mProxyPayments = new StubPayments();
        }

        if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyCrossPromo")) {
            mProxyCrossPromo = (PSDomainCrossPromoModule) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyCrossPromo");
        } else {
            mProxyCrossPromo = new StubCrossPromo();
        }

        if (ReflectionUtilities.isClassAvailable("com.jalriria.playlinksdk.PlayLinkUnityProxyMaxMediation")) {
            mProxyMaxMediation = (PSDomainMaxMediationModule) ReflectionUtilities.initiateClassByReflection("com.jalriria.playlinksdk.PlayLinkUnityProxyMaxMediation");
        } else {
            mProxyMaxMediation = new StubMaxMediation();
        }
    }


    /**
     * Options arrive as a single string and are passed unchanged to the activator. The activator
     * takes the activation listener before the installation listener, which is the reverse of the
     * order here. The installation listener is the only one not marked Nullable.
     */
    public static void activateWithOptionsAndStateListener(String pActivationOptionsData,
                                                           final InstallationListener pInstallationListener,
                                                           @Nullable final ActivationStateListener pActivationListener,
                                                           @Nullable final AttributionListener pAttributionListener,
                                                           @Nullable final DeepLinkResponseListener pDeepLinkListener) {
        PlayLinkUnityProxyActivator.activateFromUnity(pActivationOptionsData,
                pActivationListener,
                pInstallationListener,
                pAttributionListener,
                pDeepLinkListener);
    }

    /**
     * Unlike the call above, no options or listeners are passed, and the activator is left to
     * supply them.
     */
    public static void activateWithStoredSettings() {
        PlayLinkUnityProxyActivator.activateFromNative();
    }

    /**
     * Returns the instance built in the static block, so repeated calls yield the same object.
     */
    public static PlayLinkUnityProxyAdvertisement ads() {
        return mProxyAdvertisementDomain;
    }

    public static PlayLinkUnityProxyAttribution attribution() {
        return mProxyAttributionDomain;
    }

    public static PlayLinkUnityProxyAuthentication auth() {
        return mProxyAuthenticationDomain;
    }

    public static PlayLinkUnityProxyCoupon coupon() {
        return mProxyCouponDomain;
    }

    public static PSDomainCrossPromoModule crossPromo() {
        return mProxyCrossPromo;
    }

    public static PlayLinkUnityProxyCustomer customer() {
        return mProxyCustomerDomain;
    }

    public static PSDomainCustomerSupport customerSupport() {
        return mProxyCustomerSupport;
    }

    public static PlayLinkUnityProxyECommerce eCommerce() {
        return mProxyECommerceDomain;
    }

    public static PlayLinkUnityProxyGaming game() {
        return mProxyGamingDomain;
    }

    /**
     * PlayLinkSDK returns the credentials as an object, which may be null before activation, and
     * Converters encodes them to a string for the Unity side.
     */
    public static String getCurrentUserCredentials() {
        return Converters.encodeUserIdentityCredentials(PlayLinkSDK.getCurrentUserCredentials());
    }

    /**
     * Returns the enum's int value rather than the enum, since Unity receives primitives, and a
     * null environment from the manager would throw NullPointerException here. getLogLevel works
     * the same way.
     */
    public static int getEnvironment() {
        return PlayLinkSDK.getEnvironment().value;
    }

    public static int getLogLevel() {
        return PlayLinkSDK.getLogLevel().value;
    }

    public static String getVersion() {
        return PlayLinkSDK.getVersion();
    }

    public static PlayLinkUnityProxyIdentity identity() {
        return mProxyIdentityDomain;
    }

    public static boolean isInitialized() {
        return PlayLinkSDK.isInitialized();
    }

    public static PSDomainMaxMediationModule maxMediation() {
        return mProxyMaxMediation;
    }

    public static PlayLinkUnityProxyMyVip myVIP() {
        return mProxyMyVipDomain;
    }

    public static PlayLinkUnityProxyNotifications notifications() {
        return mProxyNotificationsDomain;
    }

    public static PlayLinkUnityProxyPackageManagement packageManagement() {
        return mPackageManagement;
    }

    /**
     * Yields the reflected payments proxy or the stub chosen at class load, and callers cannot
     * tell which from the declared type alone.
     */
    public static PSDomainPayments payments() {
        return mProxyPayments;
    }

    public static void postLifeCycleOnPauseEvent() {
        PlayLinkSDK.postLifeCycleOnPauseEvent();
    }

    public static void postLifeCycleOnResumeEvent() {
        PlayLinkSDK.postLifeCycleOnResumeEvent();
    }

    /**
     * Forwards to the activator without arguments, so it neither activates nor registers new
     * listeners.
     */
    public static void pullStoredActivationEvents(){
        PlayLinkUnityProxyActivator.triggerStoredActivationEvents();
    }

    public static void requestAdvertisingIdentifierUpdate() {
        PlayLinkSDK.requestAdvertisingIdentifierUpdate();
    }

    public static void reset() {
        PlayLinkSDK.reset();
    }

    public static PlayLinkUnityProxyRewards rewards() {
        return mProxyRewardsDomain;
    }

    public static PlayLinkUnityProxyUserConsent userConsent() {
        return mUserConsent;
    }

    /**
     * String counterpart of PlayLinkSDK.AttributionListener, taking text where that one takes
     * PSAttributionResult and PSAttributionError.
     */
    public interface AttributionListener {
        /**
         * Method called when attribution is activated.
         *
         * @param pResultSource json as string
         */
        public void onSuccess(String pResultSource);

        /**
         * Method called when attribution fails while being sent to be interpreted
         *
         * @param pError error describing the failure
         */
        public void onFailure(String pError);
    }

    /**
     * Same shape as PlayLinkSDK.ActivationStateListener, except that failures arrive as a string
     * instead of a PSAuthenticationError.
     */
    public interface ActivationStateListener {
        /**
         * Method called when the user/device pair has been successfully registered.
         */
        public void onSuccess();

        /**
         * Method called when the user/device pair was not registered.
         *
         * @param pError error describing the failure
         */
        void onFailure(String pError);
    }

    /**
     * Listener used to get the WebView response.
     */
    public interface DeepLinkResponseListener {
        /**
         * It forwards the deeplink and whether should open the page on the app or on a browser.
         *
         * @param pDeeplinkInfo json containing info about the deeplink as a string
         * @return the value provided by the listener
         */
        boolean onDeepLink(String pDeeplinkInfo);
    }

    /**
     * Counterpart of PlayLinkSDK.InstallationListener with the same two questions, typed as
     * primitives so a Unity implementation can answer them.
     */
    public interface InstallationListener {
        /**
         * Method called to know if this is a new instal.
         *
         * @return boolean value converted to int to check
         */
        int isNewInstall();

        /**
         * Method called to know when this is a new install.
         *
         * @return time stamp converted to long
         */
        public long newInstallDate();
    }

}
