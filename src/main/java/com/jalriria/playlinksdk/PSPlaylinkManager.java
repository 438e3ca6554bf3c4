/*
 * Holds the single process-wide SDK manager, which owns the services, domain logic objects and
 * linked feature modules that PSPlaylinkComponentsInjector assigns through the setters after
 * construction. internalInstance creates the instance once from a Context, and getInstance returns
 * it afterwards but throws until then. activateWithOptionsAndStateListener picks the network
 * environment, keeps the options and hands activation to the authentication domain logic. Most
 * public getDomain methods ask wasInitialized, which reads that same authentication object, and
 * return a stub implementation while it is false or when a linked feature is absent from the
 * feature map.
 */
package com.jalriria.playlinksdk;

import android.content.Context;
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
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.exceptions.PSException;
import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.stubs.StubAds;
import com.jalriria.playlinksdk.stubs.StubAdvertisement;
import com.jalriria.playlinksdk.stubs.StubCrossPromo;
import com.jalriria.playlinksdk.stubs.StubCustomer;
import com.jalriria.playlinksdk.stubs.StubCustomerSupport;
import com.jalriria.playlinksdk.stubs.StubECommerce;
import com.jalriria.playlinksdk.stubs.StubGaming;
import com.jalriria.playlinksdk.stubs.StubIdentity;
import com.jalriria.playlinksdk.stubs.StubMaxMediation;
import com.jalriria.playlinksdk.stubs.StubMyVIP;
import com.jalriria.playlinksdk.stubs.StubPackageManagement;
import com.jalriria.playlinksdk.stubs.StubPayments;
import com.jalriria.playlinksdk.stubs.StubRewards;
import com.jalriria.playlinksdk.stubs.StubUserConsent;
import com.jalriria.playlinksdk.system.domain_logic.advertisement.PSDomainLogicAdvertisement;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformation;
import com.jalriria.playlinksdk.system.domain_logic.attribution.PSDomainLogicAttribution;
import com.jalriria.playlinksdk.system.domain_logic.authentication.PSDomainLogicAuthentication;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCoupon;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.domain_logic.ecommerce.PSDomainLogicECommerce;
import com.jalriria.playlinksdk.system.domain_logic.gaming.PSDomainLogicGaming;
import com.jalriria.playlinksdk.system.domain_logic.identity.PSDomainLogicIdentity;
import com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor.PSDomainLogicLifecycleMonitor;
import com.jalriria.playlinksdk.system.domain_logic.my_vip.PSDomainLogicMyVIP;
import com.jalriria.playlinksdk.system.domain_logic.notifications.PSDomainLogicNotifications;
import com.jalriria.playlinksdk.system.domain_logic.package_managment.PSDomainLogicPackageManagement;
import com.jalriria.playlinksdk.system.domain_logic.rewards.PSDomainLogicRewards;
import com.jalriria.playlinksdk.system.domain_logic.user_consent.PSDomainLogicUserConsent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.services.psvm_core.PSServiceVMCore;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.jalriria.playlinksdk.system.utilities.ObjectUtilities;

import java.util.Date;
import java.util.HashMap;

/**
 * This class is the main singleton that is responsible for providing access to different systems of the SDK.
 */
public class PSPlaylinkManager extends PSPlaylinkManagerCompact {

  /**
   * Log tag shared by every Log call in this class.
   */
  public static final String TAG = "PlaylinkSDK";

  /**
   * Key under which activation stores its start time, as an ISO 8601 string, in the in-memory
   * key-value store of the persistence service.
   */
  public static final String STARTUP_TIMESTAMP_KEY = "bi_startup_key";


  /*---------------------------------------------- stored properties ---------------------------*/
  @VisibleForTesting
  public static volatile PSPlaylinkManager sInstance;

  /**
   * Stores Service User.
   */
  @VisibleForTesting public PSServiceUser mServiceUser;

  /**
   * Stores Service Network.
   */
  @VisibleForTesting public PSNetworkService mServiceNetwork;

  /**
   * Stores EventBus Service.
   */
  @VisibleForTesting public PSServiceEventBus mServiceEventBus;

  /**
   * Stores Content Delivery Platform module.
   */
  @VisibleForTesting public PSModuleContentDeliveryPlatform mModuleContentDeliveryPlatform = null;

  /**
   * Stores PSVMCore Service.
   */
  @VisibleForTesting public PSServiceVMCore mServiceVMCore;

  /**
   * Stores Persistence Service.
   */
  @VisibleForTesting public PSServicePersistence mServicePersistence;

  /**
   * Stores BI Service.
   */
  @VisibleForTesting public PSServiceBi mServiceBi;

  /**
   * Stores NetworkCookieJar.
   */
  @VisibleForTesting public PSNetworkCookieJar mServiceCookieJar;

  /**
   * Stores Domain Logic Attribution.
   */
  @VisibleForTesting public PSDomainLogicAttribution mDomainLogicAttribution;

  /**
   * Stores Device Information Service.
   */
  @VisibleForTesting public PSServiceDeviceInformation mServiceDeviceInformation;

  /**
   * Stores User Consent Domain Logic.
   */
  @VisibleForTesting public PSDomainLogicUserConsent mDomainLogicUserConsent;

  /**
   * Stores Domain Logic Package Management.
   */
  @VisibleForTesting public PSDomainLogicPackageManagement mDomainLogicPackageManagment;

  /**
   * Holds the result of deepCopy on the options of the last accepted activation; it is null before
   * activation and after reset, and in that case getEnvironment and getLogLevel fall back to the
   * defaults.
   */
  @VisibleForTesting public PSActivationOptions mOptions = null;

  /**
   * Domain logic objects stay null until the injector or a test sets them through the matching
   * setter; the getters return them as they are, so callers of the getters without a stub can
   * receive null.
   */
  @VisibleForTesting public PSDomainLogicAdvertisement mDomainLogicAdvertisement = null;
  @VisibleForTesting public PSDomainLogicAuthentication mDomainLogicAuthentication = null;
  @VisibleForTesting public PSDomainLogicCustomer mDomainLogicCustomer = null;
  @VisibleForTesting public PSDomainLogicGaming mDomainLogicGaming = null;
  @VisibleForTesting public PSDomainLogicMyVIP mDomainLogicMyVIP = null;
  @VisibleForTesting public PSDomainLogicECommerce mDomainLogicECommerce = null;
  @VisibleForTesting public PSDomainLogicRewards mDomainLogicRewards = null;
  @VisibleForTesting public PSDomainLogicNotifications mDomainLogicNotifications = null;
  @VisibleForTesting public PSDomainLogicAppInformation mDomainLogicAppInformation = null;
  @VisibleForTesting public PSDomainLogicIdentity mDomainLogicIdentity = null;
  @VisibleForTesting public PSDomainLogicCoupon mDomainLogicCoupon = null;
  @VisibleForTesting public PSDomainLogicLifecycleMonitor mDomainLogicLifecycleMonitor = null;

  /**
   * Private constructor; the components are injected by internalInstance().
   */
  private PSPlaylinkManager() {
    // mLinkedFeatures is declared in the parent class and starts empty here; the linked feature
    // getters below look modules up in it by PSFeatureType through getLinkedFeatures.
    mLinkedFeatures = new HashMap<>();
  }

  /**
   * Returns the one and only existing instance of this singleton.
   *
   * @return an instance to the SDK.
   * @throws IllegalStateException if the instance was not created yet.
   */
  @VisibleForTesting
  public static PSPlaylinkManager getInstance() {
    // Locks on the class, as internalInstance does, so a caller that has to wait here gets the
    // instance only after internalInstance has finished injecting its components.
    synchronized (PSPlaylinkManager.class) {
      if (sInstance == null) {
        // Throwing instead of returning null makes a call made before the init provider has run
        // fail at the call site.
        throw new IllegalStateException(
            "PSPlaylinkManager is not initialized, Make sure PSPlaylinkInitProvider onCreate method is called");
      }
      return sInstance;
    }
  }

  /**
   * Creates the singleton on the first call and injects its components.
   * Returns null if no context is given.
   */
  @VisibleForTesting
  public static PSPlaylinkManager internalInstance(Context context) {
    // A null context leaves sInstance untouched and returns null, so a later getInstance still
    // throws unless another call has created the instance.
    if (context == null) {
      return null;
    }

    // Double-checked locking: the unlocked check skips the lock once the instance exists, the
    // volatile field makes the assignment visible to other threads, and the second check inside
    // the lock stops two racing first callers from each building an instance.
    if (sInstance == null) {
      synchronized (PSPlaylinkManager.class) {
        if (sInstance == null) {
          sInstance = new PSPlaylinkManager();
          // Injection runs inside the lock right after the assignment, so only the first call with
          // a non-null context injects; contexts passed on later calls are ignored.
          PSPlaylinkComponentsInjector.injectComponents(sInstance, context);
        }
      }
    }

    return sInstance;
  }

  /**
   * Null check that also logs an error under TAG when the value is missing; getEnvironment and
   * getLogLevel call it, so each of their calls made before activation or after reset writes one
   * error line.
   */
  private static boolean isObjectNotNull(Object value) {
    if (value != null) {
      return true;
    } else {
      Log.e(TAG, "PlaylinkSDK error, object value should not be null");
      return false;
    }
  }

  private PSActivationOptions getOptions() {
    return mOptions;
  }

  private void setActivationOptions(PSActivationOptions options) {
    mOptions = options;
  }

  @Override
  public void activateWithOptionsAndStateListener(@NonNull PSActivationOptions options,
      @Nullable PlayLinkSDK.ActivationStateListener activationStateListener,
      @Nullable PlayLinkSDK.AttributionListener attributionListener,
      @Nullable PlayLinkSDK.DeeplinkResponseListener deeplinkResponseListener) {

    // A second activation while one is running is refused through the state listener, if one was
    // given; options, environment and listeners are left unchanged.
    if (getDomainLogicAuthentication().isActivationInProgress()) {
      Log.d(TAG, "Activation already in progress");
      if (activationStateListener != null) {
        activationStateListener.onFailure(new PSAuthenticationError(
            "Activation already in progress", null));
      }
    } else if (getDomainLogicAuthentication().getActivationState()) {
      // Once the activation state is true the call is refused the same way, so the options and
      // listeners of the earlier activation stay in place.
      Log.d(TAG, "Playlink SDK already activated");
      if (activationStateListener != null) {
        activationStateListener.onFailure(new PSAuthenticationError(
            "PlaylinkSDK already activated", null));
      }
    } else {

      // deepCopy is called twice: the first result is kept in mOptions for getEnvironment and
      // getLogLevel, and the second is passed to the authentication logic, so the two holders do
      // not share the options object.
      PSActivationOptions optionsDeepCopy =
          (PSActivationOptions) ObjectUtilities.deepCopy(options);

      PSActivationOptions optionsDeepCopyForAuth =
          (PSActivationOptions) ObjectUtilities.deepCopy(options);
      /* Only when the Dev mode is enabled on the manifest, the environment of the activation options is taken into account */
      if (getServiceNetwork().getPSEnvFromManifest() && (options.getEnvironment() == PSEnvironment.Development)) {
        // The network and BI services are set in both branches, so they end up on the same
        // environment.
        getServiceNetwork().setNetworkEnvironment(options.getEnvironment());
        getServiceBi().setNetworkEnvironment(options.getEnvironment());
      } else {
        getServiceNetwork().setNetworkEnvironment(PSEnvironment.Production);
        getServiceBi().setNetworkEnvironment(PSEnvironment.Production);
      }

      // Stored before activation is delegated, so getEnvironment and getLogLevel can read these
      // options as soon as wasInitialized turns true.
      setActivationOptions(optionsDeepCopy);
      // The deeplink listener goes to the content delivery platform module rather than to
      // authentication; a null listener is passed on unchanged.
      getModuleContentDeliveryPlatform().setDeeplinkResponseListener(deeplinkResponseListener);
      // Authentication owns the state that the in-progress and already-activated checks above
      // read, and that wasInitialized reads as well.
      getDomainLogicAuthentication().activateWithOptionsAndStateListener(optionsDeepCopyForAuth,
          activationStateListener,
          attributionListener);

      try {
        // Records the start time right after the authentication call returns, under
        // STARTUP_TIMESTAMP_KEY in the in-memory store.
        getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(
            STARTUP_TIMESTAMP_KEY,
            DateUtilities.getISO8601StringFromTimestamp(new Date()));
      } catch (UnsupportedObjectException exception) {
        // If the store rejects the value, the exception is only printed, and the activation handed
        // off above is not undone.
        exception.printStackTrace();
      }
    }
  }

  @Override
  public PSDomainAdsModule getDomainAds() {
    PSDomainAdsModule moduleAds;

    try {
      // Before initialization a new stub is returned on every call and the feature map is not
      // consulted, so callers never get null.
      if (!wasInitialized()) {
        moduleAds = new StubAds();
      } else {

        // Linked modules are looked up by type, and the type check on the result rejects an entry
        // stored under the wrong key.
        PSFeature featureAds = getLinkedFeatures().get(PSFeatureType.Ads);

        if (featureAds == null || featureAds.getType() != PSFeatureType.Ads) {
          // Thrown only to reach the local catch below, which puts a stub in place and logs the
          // message at debug level instead of letting the exception leave the method.
          throw new PSException(
              "Linkable feature: Ads module is unavailable, please check that the " +
                  "system was connected correctly");
        } else {
          moduleAds = (PSDomainAdsModule) featureAds;
        }
      }
    } catch (PSException error) {
      moduleAds = new StubAds();
      Log.d(TAG, error.getMessage());
    }
    return moduleAds;
  }

  @Override
  public PSDomainAdvertisement getDomainAdvertisement() {
    PSDomainAdvertisement domainLogicAdvertisement;

    if (!wasInitialized()) {
      domainLogicAdvertisement = new StubAdvertisement();
    } else {
      // Once initialized, the injected domain logic is returned as it is, with no null check.
      domainLogicAdvertisement = getDomainLogicAdvertisement();
    }
    return domainLogicAdvertisement;
  }

  @Override
  public PSDomainLogicAppInformation getDomainAppInformation() {
    // Returned with no wasInitialized check and no stub, so the result is the injected object or
    // null; getInstallationListener and setInstallationListener depend on it.
    return mDomainLogicAppInformation;
  }

  @Override
  public PSDomainAttribution getDomainAttribution() {
    // Attribution, authentication, coupon, lifecycle monitor and notifications are all returned
    // directly, with no stub before initialization.
    return getDomainLogicAttribution();
  }

  @Override
  public PSDomainAuthentication getDomainAuthentication() {
    return getDomainLogicAuthentication();
  }

  @Override
  public PSDomainCoupon getDomainCoupon() {
    return getDomainLogicCoupon();
  }

  @Override
  public PSDomainCrossPromoModule getDomainCrossPromo() {
    // Follows the same lookup-or-stub steps as getDomainAds, keyed by PSFeatureType.CrossPromo,
    // with an extra debug log on the initialized path.
    PSDomainCrossPromoModule moduleCrossPromo;

    try {

      if (!wasInitialized()) {
        moduleCrossPromo = new StubCrossPromo();
      } else {
        Log.d(TAG, "getDomainCrossPromo playlink manager was initialized true: ");
        PSFeature featureCrossPromo = getLinkedFeatures().get(PSFeatureType.CrossPromo);

        if (featureCrossPromo == null || featureCrossPromo.getType() != PSFeatureType.CrossPromo) {
          throw new PSException(
              "Linkable feature: Cross promo is unavailable, please check that the system was connected correctly");
        } else {
          moduleCrossPromo = (PSDomainCrossPromoModule) featureCrossPromo;
        }
      }
    } catch (PSException error) {
      moduleCrossPromo = new StubCrossPromo();
      Log.d(TAG, error.getMessage());
    }
    return moduleCrossPromo;
  }

  @Override
  public PSDomainCustomer getDomainCustomer() {
    PSDomainCustomer domainLogicCustomer;

    if (!wasInitialized()) {
      // Unlike the other stubs, the customer stub is given the customer domain logic object even
      // before initialization.
      domainLogicCustomer = new StubCustomer(getDomainLogicCustomer());
    } else {
      domainLogicCustomer = getDomainLogicCustomer();
    }

    return domainLogicCustomer;
  }

  @Override
  public PSDomainCustomerSupport getDomainCustomerSupport() {

    PSDomainCustomerSupport domainCustomerSupport;

    // Customer support skips the wasInitialized check, so a linked module is returned even before
    // initialization; only a missing or mistyped entry gives the stub.
    try {
      PSFeature featureCustomerSupport =
          getLinkedFeatures().get(PSFeatureType.CustomerSupport);

      if (featureCustomerSupport == null || featureCustomerSupport.getType() != PSFeatureType.CustomerSupport) {
        throw new PSException(
            "Linkable feature: Customer support is unavailable, please check that the " +
                "system was connected correctly");
      } else {
        domainCustomerSupport = (PSDomainCustomerSupport) featureCustomerSupport;
      }
    } catch (PSException error) {
      domainCustomerSupport = new StubCustomerSupport();
      Log.d(TAG, error.getMessage());
    }

    return domainCustomerSupport;
  }

  @Override
  public PSDomainECommerce getDomainECommerce() {
    PSDomainECommerce domainLogicECommerce;

    if (!wasInitialized()) {
      // Each remaining getter with a stub returns a new stub per call while uninitialized and the
      // raw injected field afterwards, without a null check.
      domainLogicECommerce = new StubECommerce();
    } else {
      domainLogicECommerce = getDomainLogicECommerce();
    }

    return domainLogicECommerce;
  }

  @Override
  public PSDomainGaming getDomainGaming() {
    PSDomainGaming domainLogicGaming;


    if (!wasInitialized()) {
      domainLogicGaming = new StubGaming();
    } else {
      domainLogicGaming = getDomainLogicGaming();
    }

    return domainLogicGaming;
  }

  @Override
  public PSDomainIdentity getDomainIdentity() {
    PSDomainIdentity domainLogicIdentity;

    if (!wasInitialized()) {
      domainLogicIdentity = new StubIdentity();
    } else {
      domainLogicIdentity = getDomainLogicIdentity();
    }
    return domainLogicIdentity;
  }

  @Override
  public PSDomainLifecycleMonitor getDomainLifecycleMonitor() {
    return getDomainLogicLifecycleMonitor();
  }

  /**
   * The accessors marked for tests return the injected fields directly and bypass the stub choice
   * made by the public getDomain methods.
   */
  @VisibleForTesting
  public PSDomainLogicAdvertisement getDomainLogicAdvertisement() {
    return mDomainLogicAdvertisement;
  }

  @VisibleForTesting
  public PSDomainLogicAttribution getDomainLogicAttribution() {
    return mDomainLogicAttribution;
  }

  @VisibleForTesting
  public PSDomainLogicAuthentication getDomainLogicAuthentication() {
    return mDomainLogicAuthentication;
  }

  @VisibleForTesting
  public PSDomainLogicCoupon getDomainLogicCoupon() {
    return mDomainLogicCoupon;
  }

  @VisibleForTesting
  public PSDomainLogicCustomer getDomainLogicCustomer() {
    return mDomainLogicCustomer;
  }

  @VisibleForTesting
  public PSDomainLogicECommerce getDomainLogicECommerce() {
    return mDomainLogicECommerce;
  }

  @VisibleForTesting
  public PSDomainLogicGaming getDomainLogicGaming() {
    return mDomainLogicGaming;
  }

  @VisibleForTesting
  public PSDomainLogicIdentity getDomainLogicIdentity() {
    return mDomainLogicIdentity;
  }

  @VisibleForTesting
  public PSDomainLogicLifecycleMonitor getDomainLogicLifecycleMonitor() {
    return mDomainLogicLifecycleMonitor;
  }

  @VisibleForTesting
  public PSDomainLogicMyVIP getDomainLogicMyVIP() {
    return mDomainLogicMyVIP;
  }

  @VisibleForTesting
  public PSDomainLogicNotifications getDomainLogicNotifications() {
    return mDomainLogicNotifications;
  }

  @VisibleForTesting
  public PSDomainLogicPackageManagement getDomainLogicPackageManagment() {
    return mDomainLogicPackageManagment;
  }

  @VisibleForTesting
  public PSDomainLogicRewards getDomainLogicRewards() {
    return mDomainLogicRewards;
  }

  @VisibleForTesting
  public PSDomainLogicUserConsent getDomainLogicUserConsent() {
    return mDomainLogicUserConsent;
  }

  @Override
  public PSDomainMaxMediationModule getDomainMaxMediation() {
    PSDomainMaxMediationModule moduleMaxMediation;

    // Same lookup-or-stub steps as getDomainAds, keyed by PSFeatureType.MaxMediation.
    try {

      if (!wasInitialized()) {
        moduleMaxMediation = new StubMaxMediation();
      } else {
        Log.d(TAG, "getDomainMaxMediation playlink manager was initialized true: ");
        PSFeature featureMaxMediation = getLinkedFeatures().get(PSFeatureType.MaxMediation);

        if (featureMaxMediation == null || featureMaxMediation.getType() != PSFeatureType.MaxMediation) {
          throw new PSException(
                  "Linkable feature: Max Mediation is unavailable, please check that the system was connected correctly");
        } else {
          moduleMaxMediation = (PSDomainMaxMediationModule) featureMaxMediation;
        }
      }
    } catch (PSException error) {
      moduleMaxMediation = new StubMaxMediation();
      Log.d(TAG, error.getMessage());
    }
    return moduleMaxMediation;
  }

  @Override
  public PSDomainMyVIP getDomainMyVIP() {
    PSDomainMyVIP domainLogicMyVIP;

    if (!wasInitialized()) {
      domainLogicMyVIP = new StubMyVIP();
    } else {
      domainLogicMyVIP = getDomainLogicMyVIP();
    }

    return domainLogicMyVIP;
  }

  @Override
  public PSDomainNotifications getDomainNotifications() {
    return getDomainLogicNotifications();
  }

  @Override
  public PSDomainPackageManagement getDomainPackageManagment() {
    PSDomainPackageManagement domainPackageManagment;

    if (!wasInitialized()) {
      domainPackageManagment = new StubPackageManagement();
    } else {
      domainPackageManagment = getDomainLogicPackageManagment();
    }

    return domainPackageManagment;
  }

  @Override
  public PSDomainPayments getDomainPayments() {
    PSDomainPayments moduleSubscriptions;

    // Same lookup-or-stub steps, keyed by PSFeatureType.Payments; a missing module gives a
    // StubPayments and a debug log rather than an exception.
    try {
      if (!wasInitialized()) {
        moduleSubscriptions = new StubPayments();
      } else {
        PSFeature featureSubscriptions = getLinkedFeatures().get(PSFeatureType.Payments);

        if (featureSubscriptions == null || featureSubscriptions.getType() != PSFeatureType.Payments) {
          throw new PSException(
              "Linkable feature: Payments is unavailable, please check that the system " +
                  "was connected correctly");
        } else {
          moduleSubscriptions = (PSDomainPayments) featureSubscriptions;
        }
      }
    } catch (PSException error) {
      moduleSubscriptions = new StubPayments();
      Log.d(TAG, error.getMessage());
    }

    return moduleSubscriptions;
  }

  @Override
  public PSDomainRewards getDomainRewards() {
    PSDomainRewards domainLogicRewards;

    if (!wasInitialized()) {
      domainLogicRewards = new StubRewards();
    } else {
      domainLogicRewards = getDomainLogicRewards();
    }

    return domainLogicRewards;
  }

  @Override
  public PSDomainUserConsent getDomainUserConsent() {
    PSDomainUserConsent domainUserConsent;

    if (!wasInitialized()) {
      domainUserConsent = new StubUserConsent();
    } else {
      domainUserConsent = getDomainLogicUserConsent();
    }

    return domainUserConsent;
  }

  @Override
  public PSEnvironment getEnvironment() {
    PSActivationOptions options = getOptions();
    // Returns the environment from the options only when options were stored and wasInitialized is
    // true, otherwise DEFAULT_ENVIRONMENT; this is the requested value, which can differ from the
    // Production setting activation gives the network service when the manifest flag is off.
    if (isObjectNotNull(options) && wasInitialized()) {
      return options.getEnvironment();
    } else {
      return PSActivationOptions.DEFAULT_ENVIRONMENT;
    }
  }

  @Override
  public PlayLinkSDK.InstallationListener getInstallationListener() {
    // Requires mDomainLogicAppInformation to be injected, since the call goes through it with no
    // null check.
    return getDomainAppInformation().getAppInformationListener();
  }

  @Override
  public String getLibraryVersion() {
    // Fixed literal in the class; it is not read from the activation options.
    return "1.2.0.1377";
  }

  @Override
  public PSLogLevel getLogLevel() {
    PSActivationOptions options = getOptions();
    // Same rule as getEnvironment: the options value is used only when options exist and
    // initialization is done, otherwise DEFAULT_LOG_LEVEL, with an error logged when the options
    // are null.
    if (isObjectNotNull(options) && wasInitialized()) {
      return options.getLogLevel();
    } else {
      return PSActivationOptions.DEFAULT_LOG_LEVEL;
    }
  }

  public PSModuleContentDeliveryPlatform getModuleContentDeliveryPlatform() {
    return mModuleContentDeliveryPlatform;
  }

  public PSServiceBi getServiceBi() {
    return mServiceBi;
  }

  public PSNetworkCookieJar getServiceCookieJar() {
    return mServiceCookieJar;
  }

  public PSServiceDeviceInformation getServiceDeviceInformation() {
    return mServiceDeviceInformation;
  }

  public PSServiceEventBus getServiceEventBus() {
    return mServiceEventBus;
  }

  public PSNetworkService getServiceNetwork() {
    return mServiceNetwork;
  }

  public PSServicePersistence getServicePersistence() {
    return mServicePersistence;
  }

  public PSServiceUser getServiceUser() {
    return mServiceUser;
  }

  public PSServiceVMCore getServiceVMCore() {
    return mServiceVMCore;
  }

  @Nullable
  @Override
  public PSUserIdentityCredentials getUserCredentials() {
    // May be null; returns whatever credentials the authentication logic currently holds.
    return getDomainLogicAuthentication().getUserCredentials();
  }

  @Override
  public boolean wasInitialized() {
    // Initialization state lives in the authentication logic, so every wasInitialized-based stub
    // choice in this class needs mDomainLogicAuthentication to be injected before any getDomain
    // call.
    return getDomainLogicAuthentication().wasInitialized();
  }

  @Override
  public void postLifeCycleOnPauseEvent() {
    // On pause the content delivery platform module is asked to force an upload if it can.
    getModuleContentDeliveryPlatform().forceUploadIfPossible();
  }

  @Override
  public void postLifeCycleOnResumeEvent() {
  }

  @Override
  public void requestAdvertisingIdentifierUpdate() {
  }

  @Override
  public void reset() {
    // Reset acts only when getEnvironment reports Development, which requires stored options and
    // initialization; in any other case it does nothing.
    if (getEnvironment() == PSEnvironment.Development) {
      // Options are cleared first, then the content module, the event bus and the persistence
      // stores; the authentication logic is not reset, so the already-activated check in
      // activation still sees whatever state it holds.
      setActivationOptions(null);
      getModuleContentDeliveryPlatform().reset();
      getServiceEventBus().reset();
      getServicePersistence().clearAllStores();
    }
  }

  @Override
  public void setBICustomParamsListener(PlayLinkSDK.BICustomParamsListener customParamsListener) {
    // The custom params listener is stored on the BI service; the manager keeps no reference of
    // its own.
    getServiceBi().setCustomParamsListener(customParamsListener);
  }

  public void setDomainLogicAdvertisement(
      PSDomainLogicAdvertisement domainLogicAdvertisement) {
    // The setters are the wiring points used by PSPlaylinkComponentsInjector and by tests; they do
    // no validation and accept null.
    mDomainLogicAdvertisement = domainLogicAdvertisement;
  }

  public void setDomainLogicAppInformation(
      PSDomainLogicAppInformation domainLogicAppInformation) {
    mDomainLogicAppInformation = domainLogicAppInformation;
  }

  public void setDomainLogicAttribution(PSDomainLogicAttribution domainLogicAttribution) {
    mDomainLogicAttribution = domainLogicAttribution;
  }

  public void setDomainLogicAuthentication(
      PSDomainLogicAuthentication domainLogicAuthentication) {
    mDomainLogicAuthentication = domainLogicAuthentication;
  }

  public void setDomainLogicCoupon(PSDomainLogicCoupon domainLogicCoupon) {
    mDomainLogicCoupon = domainLogicCoupon;
  }

  public void setDomainLogicCustomer(PSDomainLogicCustomer domainLogicCustomer) {
    mDomainLogicCustomer = domainLogicCustomer;
  }

  public void setDomainLogicECommerce(PSDomainLogicECommerce domainLogicECommerce) {
    mDomainLogicECommerce = domainLogicECommerce;
  }

  public void setDomainLogicGaming(PSDomainLogicGaming domainLogicGaming) {
    mDomainLogicGaming = domainLogicGaming;
  }

  public void setDomainLogicIdentity(PSDomainLogicIdentity domainLogicIdentity) {
    mDomainLogicIdentity = domainLogicIdentity;
  }

  public void setDomainLogicLifecycleMonitor(
      PSDomainLogicLifecycleMonitor domainLogicLifecycleMonitor) {
    mDomainLogicLifecycleMonitor = domainLogicLifecycleMonitor;
  }

  public void setDomainLogicMyVIP(PSDomainLogicMyVIP domainLogicMyVIP) {
    mDomainLogicMyVIP = domainLogicMyVIP;
  }

  public void setDomainLogicNotifications(
      PSDomainLogicNotifications domainLogicNotifications) {
    mDomainLogicNotifications = domainLogicNotifications;
  }

  public void setDomainLogicPackageManagment(
      PSDomainLogicPackageManagement domainLogicPackageManagment) {
    mDomainLogicPackageManagment = domainLogicPackageManagment;
  }

  public void setDomainLogicRewards(PSDomainLogicRewards domainLogicRewards) {
    mDomainLogicRewards = domainLogicRewards;
  }

  public void setDomainLogicUserConsent(
      PSDomainLogicUserConsent mDomainLogicUserConsentParam) {
    this.mDomainLogicUserConsent = mDomainLogicUserConsentParam;
  }

  @Override
  public void setInstallationListener(PlayLinkSDK.InstallationListener installationListener) {
    // Like getInstallationListener, this goes through the app information logic, so that object
    // must be injected first.
    getDomainAppInformation().setAppInformationListener(installationListener);
  }

  public void setModuleContentDeliveryPlatform(PSModuleContentDeliveryPlatform moduleContentDeliveryPlatform) {
    // Must be set before activation, postLifeCycleOnPauseEvent or reset, since those call the
    // module with no null check.
    mModuleContentDeliveryPlatform = moduleContentDeliveryPlatform;
  }

  public void setServiceBi(PSServiceBi serviceBi) {
    // The BI service must be set before activation and setBICustomParamsListener, which both call
    // it directly.
    mServiceBi = serviceBi;
  }

  public void setServiceCookieJar(PSNetworkCookieJar serviceCookieJar) {
    mServiceCookieJar = serviceCookieJar;
  }

  public void setServiceDeviceInformation(
      PSServiceDeviceInformation serviceDeviceInformation) {
    mServiceDeviceInformation = serviceDeviceInformation;
  }

  public void setServiceEventBus(PSServiceEventBus serviceEventBus) {
    mServiceEventBus = serviceEventBus;
  }

  public void setServiceNetwork(PSNetworkService serviceNetwork) {
    // The network service must be set before activation, which reads its manifest flag and sets
    // its environment.
    mServiceNetwork = serviceNetwork;
  }

  public void setServicePersistence(PSServicePersistence servicePersistence) {
    // The persistence service is used by activation for the start timestamp and by reset to clear
    // the stores.
    mServicePersistence = servicePersistence;
  }

  public void setServiceUser(PSServiceUser serviceUser) {
    mServiceUser = serviceUser;
  }

  public void setServiceVMCore(PSServiceVMCore serviceVMCore) {
    // The VM core service is only stored and returned by this class.
    mServiceVMCore = serviceVMCore;
  }
}
