/*
 * Defines the manager contract that PlayLinkSDK's static facade forwards to through its sManager
 * field. It covers activation with its listeners, one accessor per domain API, and readers for
 * environment, log level, version and user credentials. It also covers lifecycle event posting,
 * reset and the listener setters. Subclasses supply every behavior except the linked-feature map,
 * which is the only state held here. Because the facade keeps the manager in a public, non-final
 * static field, a subclass of this type can stand in for the real manager in tests.
 */
package com.jalriria.playlinksdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformation;

import java.util.HashMap;

public abstract class PSPlaylinkManagerCompact {

    /**
     * Public and never assigned here, so it stays null until a subclass or other code sets it.
     * getLinkedFeatures hands out this same map, so changes made through it are seen by every
     * holder.
     */
    public HashMap<PSFeatureType, PSFeature> mLinkedFeatures;

    /**
     * PlayLinkSDK calls this only with non-null options, after it has already stored any
     * installation listener through setInstallationListener. The three listeners may be null.
     */
    public abstract void activateWithOptionsAndStateListener(@NonNull PSActivationOptions pActivationOptions, @Nullable PlayLinkSDK.ActivationStateListener pStateListener, @Nullable PlayLinkSDK.AttributionListener pAttributionListener, @Nullable PlayLinkSDK.DeeplinkResponseListener pDeeplinkResponseListener);

    abstract public PSDomainAdsModule getDomainAds();

    public abstract PSDomainAdvertisement getDomainAdvertisement();

    public abstract PSDomainAttribution getDomainAttribution();

    public abstract PSDomainAuthentication getDomainAuthentication();

    public abstract PSDomainCoupon getDomainCoupon();

    public abstract PSDomainCrossPromoModule getDomainCrossPromo();

    public abstract PSDomainCustomer getDomainCustomer();

    public abstract PSDomainCustomerSupport getDomainCustomerSupport();

    public abstract PSDomainECommerce getDomainECommerce();

    public abstract PSDomainGaming getDomainGaming();

    public abstract PSDomainIdentity getDomainIdentity();

    public abstract PSDomainLifecycleMonitor getDomainLifecycleMonitor();

    public abstract PSDomainMaxMediationModule getDomainMaxMediation();

    public abstract PSDomainMyVIP getDomainMyVIP();

    public abstract PSDomainNotifications getDomainNotifications();

    public abstract PSDomainPackageManagement getDomainPackageManagment();

    public abstract PSDomainPayments getDomainPayments();

    public abstract PSDomainRewards getDomainRewards();

    public abstract PSDomainUserConsent getDomainUserConsent();

    /**
     * PlayLinkSDK.getAppInstallationInformation calls a method on the returned object directly, so
     * a null here would throw NullPointerException in that caller.
     */
    public abstract PSDomainLogicAppInformation getDomainAppInformation();

    /**
     * PlayLinkUnityProxy reads the value field of this result and of getLogLevel's result, so a
     * null from either throws there.
     */
    public abstract PSEnvironment getEnvironment();

    public abstract PlayLinkSDK.InstallationListener getInstallationListener();

    public abstract PSLogLevel getLogLevel();

    abstract public String getLibraryVersion();

    public HashMap<PSFeatureType, PSFeature> getLinkedFeatures() {
        return mLinkedFeatures;
    }

    /**
     * The facade documents this as null while the SDK has not been activated.
     */
    public abstract @Nullable
    PSUserIdentityCredentials getUserCredentials();

    public abstract void postLifeCycleOnPauseEvent();

    public abstract void postLifeCycleOnResumeEvent();

    public abstract void requestAdvertisingIdentifierUpdate();

    public abstract void reset();

    public abstract void setBICustomParamsListener(PlayLinkSDK.BICustomParamsListener pListener);

    public abstract void setInstallationListener(PlayLinkSDK.InstallationListener pInstallationListener);

    /**
     * Backs both PlayLinkSDK.isInitialized and the Unity proxy's isInitialized.
     */
    public abstract boolean wasInitialized();

}
