/*
 * Builds the PlayLink SDK object graph by hand and hands each piece to a PSPlaylinkManager.
 * injectComponents creates objects in dependency order: four key-value stores feed the persistence
 * service, which feeds the event bus, cookie jar and later services. The cookie jar feeds the
 * network service, and these services feed the content delivery module and then the domain logics.
 * Single instances are shared, so every consumer of persistence, the event bus or the network gets
 * the same object. After the setters, linkFeaturesIfPossible looks up optional feature classes by
 * name and adds whichever exist to the manager's linked feature map.
 */
package com.jalriria.playlinksdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.features.PSFeature;
import com.jalriria.playlinksdk.features.PSFeatureType;
import com.jalriria.playlinksdk.system.domain_logic.advertisement.PSDomainLogicAdvertisementImpl;
import com.jalriria.playlinksdk.system.domain_logic.app_information.PSDomainLogicAppInformationImpl;
import com.jalriria.playlinksdk.system.domain_logic.attribution.PSDomainLogicAttributionImpl;
import com.jalriria.playlinksdk.system.domain_logic.authentication.PSDomainLogicAuthenticationImpl;
import com.jalriria.playlinksdk.system.domain_logic.coupon.PSDomainLogicCouponImpl;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomerImpl;
import com.jalriria.playlinksdk.system.domain_logic.ecommerce.PSDomainLogicECommerceImpl;
import com.jalriria.playlinksdk.system.domain_logic.gaming.PSDomainLogicGamingImpl;
import com.jalriria.playlinksdk.system.domain_logic.identity.PSDomainLogicIdentityImpl;
import com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor.PSDomainLogicLifecycleMonitorImpl;
import com.jalriria.playlinksdk.system.domain_logic.my_vip.PSDomainLogicMyVIPImpl;
import com.jalriria.playlinksdk.system.domain_logic.notifications.PSDomainLogicNotificationsImpl;
import com.jalriria.playlinksdk.system.domain_logic.package_managment.PSDomainLogicPackageManagementImpl;
import com.jalriria.playlinksdk.system.domain_logic.rewards.PSDomainLogicRewardsImpl;
import com.jalriria.playlinksdk.system.domain_logic.user_consent.PSDomainLogicUserConsentImpl;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatformImpl;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBiImpl;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformationImpl;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBusImpl;
import com.jalriria.playlinksdk.system.services.network.PSNetworkServiceImpl;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistenceImpl;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSFileOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreInMemory;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreOnDisk;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStoreSecure;
import com.jalriria.playlinksdk.system.services.psvm_core.PSServiceVMCoreImpl;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUserImpl;
import com.jalriria.playlinksdk.system.utilities.ReflectionUtilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PSPlaylinkComponentsInjector {

    /**
     * providedContext must not be null. Most components get the application context derived from
     * it. The lifecycle monitor, package management, user consent and the optional features get
     * providedContext itself. Each call builds a fresh set of objects and passes them to the
     * manager's setters.
     */
    public static void injectComponents(
        PSPlaylinkManager playlinkManager, Context providedContext
    ) {

        // Services and modules get the application context, so they hold no activity context.
        Context context = providedContext.getApplicationContext();

        // PSKeyValueStores
        PSKeyValueStoreInMemory serviceKeyValueStoreMemory = new PSKeyValueStoreInMemory();
        // The disk, secure and file stores are bound to the application context; the in-memory
        // store needs none.
        PSKeyValueStoreOnDisk serviceKeyValueStoreDisk = new PSKeyValueStoreOnDisk(context);
        PSKeyValueStoreSecure serviceKeyValueStoreSecure = new PSKeyValueStoreSecure(context);
        PSFileOnDisk playLinkFile = new PSFileOnDisk(context);


        // //////////////////////////////////////////////////////////////////////////////////////
        // Services
        // //////////////////////////////////////////////////////////////////////////////////////
        PSServicePersistenceImpl serviceDataPersistence = new PSServicePersistenceImpl(context,
            serviceKeyValueStoreMemory, serviceKeyValueStoreDisk, serviceKeyValueStoreSecure,
            playLinkFile);

        // The event bus needs persistence, so persistence must exist first. Every constructor
        // below likewise takes only objects created above it, so any reordering must keep each
        // dependency ahead of its users.
        PSServiceEventBusImpl serviceEventBus =
            new PSServiceEventBusImpl(context, serviceDataPersistence);

        PSServiceDeviceInformationImpl serviceDeviceInformation =
            new PSServiceDeviceInformationImpl(context);

        // The cookie jar is backed by the shared persistence instance and then handed to the
        // network service, so network and the rest of the graph use one store.
        PSNetworkCookieJar networkCookieJar =
            new PSNetworkCookieJar(serviceDataPersistence);

        PSNetworkServiceImpl serviceNetwork =
            new PSNetworkServiceImpl(context, networkCookieJar);

        // The user service is shared by the advertisement, gaming, e-commerce and authentication
        // logic.
        PSServiceUserImpl serviceUser =
            new PSServiceUserImpl(serviceNetwork, serviceEventBus, serviceDataPersistence);

        // BI is shared by the advertisement, rewards, gaming, e-commerce, authentication, coupon
        // and user consent logic.
        PSServiceBiImpl serviceBi =
            new PSServiceBiImpl(serviceNetwork, serviceDeviceInformation, serviceEventBus,
                serviceDataPersistence);

        // VM core depends on network, event bus and persistence, all created above; no domain
        // logic receives it here.
        PSServiceVMCoreImpl serviceVMCore =
            new PSServiceVMCoreImpl(context, serviceNetwork, serviceEventBus, serviceDataPersistence);


        // //////////////////////////////////////////////////////////////////////////////////////
        // Modules
        // //////////////////////////////////////////////////////////////////////////////////////
        PSModuleContentDeliveryPlatformImpl moduleContentDeliveryPlatform =
            new PSModuleContentDeliveryPlatformImpl(context, serviceEventBus,
            serviceDeviceInformation, serviceNetwork, serviceDataPersistence);


        // //////////////////////////////////////////////////////////////////////////////////////
        // DomainLogics
        // //////////////////////////////////////////////////////////////////////////////////////
        PSDomainLogicCustomerImpl domainLogicCustomer =
            new PSDomainLogicCustomerImpl(moduleContentDeliveryPlatform, serviceEventBus,
            serviceDataPersistence, serviceDeviceInformation);

        PSDomainLogicMyVIPImpl domainLogicMyVIP =
            new PSDomainLogicMyVIPImpl(serviceEventBus);

        PSDomainLogicAdvertisementImpl domainLogicAdvertisementImpl =
            new PSDomainLogicAdvertisementImpl(serviceEventBus, serviceUser, serviceBi);

        PSDomainLogicRewardsImpl domainLogicRewardsImpl =
            new PSDomainLogicRewardsImpl(serviceEventBus, serviceBi);

        PSDomainLogicGamingImpl domainLogicGaming =
            new PSDomainLogicGamingImpl(
                serviceEventBus,
                serviceDataPersistence,
                serviceUser,
                serviceBi
            );

        PSDomainLogicECommerceImpl domainLogicECommerce =
            new PSDomainLogicECommerceImpl(
                serviceEventBus,
                serviceDataPersistence,
                serviceUser,
                serviceBi
            );

        // Authentication takes the most dependencies, including domainLogicCustomer, so it has to
        // follow the customer logic and the content delivery module.
        PSDomainLogicAuthenticationImpl domainLogicAuthentication =
            new PSDomainLogicAuthenticationImpl(
                serviceEventBus,
                moduleContentDeliveryPlatform,
                domainLogicCustomer,
                serviceDataPersistence,
                serviceNetwork,
                serviceUser,
                serviceDeviceInformation,
                serviceBi
            );

        // Notifications, attribution, authentication and customer logic all hold the same content
        // delivery module instance.
        PSDomainLogicNotificationsImpl domainLogicNotifications =
            new PSDomainLogicNotificationsImpl(moduleContentDeliveryPlatform, serviceEventBus);

        PSDomainLogicAppInformationImpl domainLogicAppInformation =
            new PSDomainLogicAppInformationImpl(serviceDataPersistence, serviceEventBus);

        PSDomainLogicIdentityImpl domainLogicIdentity =
            new PSDomainLogicIdentityImpl(serviceNetwork, serviceDataPersistence);

        PSDomainLogicCouponImpl domainLogicCoupons =
            new PSDomainLogicCouponImpl(
                serviceNetwork,
                serviceDataPersistence,
                serviceEventBus,
                serviceBi);

        PSDomainLogicAttributionImpl domainLogicAttribution =
            new PSDomainLogicAttributionImpl(moduleContentDeliveryPlatform);

        // The lifecycle monitor receives the manager before any setter below has run in this call.
        PSDomainLogicLifecycleMonitorImpl domainLogicLifecycleMonitor =
            new PSDomainLogicLifecycleMonitorImpl(providedContext, playlinkManager);

        PSDomainLogicPackageManagementImpl domainLogicPackageManagement =
            new PSDomainLogicPackageManagementImpl(providedContext, serviceNetwork);

        PSDomainLogicUserConsentImpl domainLogicUserConsent =
            new PSDomainLogicUserConsentImpl(providedContext, domainLogicCustomer, serviceBi);


        // //////////////////////////////////////////////////////////////////////////////////////
        // Actual dependency links
        // //////////////////////////////////////////////////////////////////////////////////////
        playlinkManager.setServiceEventBus(serviceEventBus);
        playlinkManager.setServiceDeviceInformation(serviceDeviceInformation);
        playlinkManager.setServicePersistence(serviceDataPersistence);
        playlinkManager.setServiceCookieJar(networkCookieJar);
        playlinkManager.setServiceNetwork(serviceNetwork);
        playlinkManager.setServiceBi(serviceBi);
        playlinkManager.setServiceUser(serviceUser);
        playlinkManager.setServiceVMCore(serviceVMCore);

        playlinkManager.setModuleContentDeliveryPlatform(moduleContentDeliveryPlatform);

        playlinkManager.setDomainLogicCustomer(domainLogicCustomer);
        playlinkManager.setDomainLogicAuthentication(domainLogicAuthentication);
        playlinkManager.setDomainLogicGaming(domainLogicGaming);
        playlinkManager.setDomainLogicAdvertisement(domainLogicAdvertisementImpl);
        playlinkManager.setDomainLogicMyVIP(domainLogicMyVIP);
        playlinkManager.setDomainLogicRewards(domainLogicRewardsImpl);
        playlinkManager.setDomainLogicECommerce(domainLogicECommerce);
        playlinkManager.setDomainLogicNotifications(domainLogicNotifications);
        playlinkManager.setDomainLogicAppInformation(domainLogicAppInformation);
        playlinkManager.setDomainLogicAttribution(domainLogicAttribution);
        playlinkManager.setDomainLogicIdentity(domainLogicIdentity);
        playlinkManager.setDomainLogicCoupon(domainLogicCoupons);
        playlinkManager.setDomainLogicLifecycleMonitor(domainLogicLifecycleMonitor);
        playlinkManager.setDomainLogicPackageManagment(domainLogicPackageManagement);
        // This is the last setter, so when linkFeaturesIfPossible runs, every service, the module
        // and every domain logic are already on the manager for feature constructors to reach.
        playlinkManager.setDomainLogicUserConsent(domainLogicUserConsent);

        // //////////////////////////////////////////////////////////////////////////////////////
        // Link in any optional feature components (customer support, payments, cross promo, max mediation, ads)
        // //////////////////////////////////////////////////////////////////////////////////////
        linkFeaturesIfPossible(playlinkManager, providedContext);
    }

    /**
     * Tries five optional feature classes in turn, each by fully qualified name with the same
     * steps. It checks that the class can be loaded, looks up its (Context, PSPlaylinkManager)
     * constructor, creates it and stores it in mLinkedFeatures under its PSFeatureType. An absent
     * class adds no entry. A reflective failure is printed and skipped, so one broken feature does
     * not stop the others.
     */
    @VisibleForTesting
    private static void linkFeaturesIfPossible(PSPlaylinkManager playlinkManager, Context context) {
        // The availability check runs first, so an absent feature raises no exception;
        // Class.forName below repeats the lookup only for a class known to exist.
        if (ReflectionUtilities.isClassAvailable(
            "com.jalriria.playlinksdk.features.customer_support.PSFeatureCustomerSupport")) {
            try {
                Constructor constructor =
                    Class.forName(
                        "com.jalriria.playlinksdk.features.customer_support.PSFeatureCustomerSupport")
                        .getConstructor(Context.class, PSPlaylinkManager.class);
                // The new instance is cast to PSFeature, so the named class must implement it. The
                // map key is fixed per branch, here CustomerSupport.
                playlinkManager.mLinkedFeatures.put(PSFeatureType.CustomerSupport,
                    (PSFeature) constructor.newInstance(context, playlinkManager));
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException
                | IllegalAccessException | InstantiationException e) {
                // Only these reflective exceptions are caught. InvocationTargetException wraps
                // whatever the feature constructor itself threw.
                e.printStackTrace();
            }
        }


        // Payments follows the same steps and is stored under PSFeatureType.Payments.
        if (ReflectionUtilities.isClassAvailable(
            "com.jalriria.playlinksdk.features.payments.PSFeaturePayments")) {
            try {
                Constructor constructor = Class.forName(
                    "com.jalriria.playlinksdk.features.payments.PSFeaturePayments")
                    .getConstructor(Context.class, PSPlaylinkManager.class);
                playlinkManager.mLinkedFeatures.put(PSFeatureType.Payments,
                    (PSFeature) constructor.newInstance(context, playlinkManager));
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException
                | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        /**
         * @see PSFeatureType#CrossPromo
         */
        if (ReflectionUtilities.isClassAvailable(
            "com.jalriria.playlinksdk.features.cross_promo.PSFeatureCrossPromoModule")) {
            // Cross promo is stored under PSFeatureType.CrossPromo once its class loads.
            try {
                Constructor constructor = Class.forName(
                    "com.jalriria.playlinksdk.features.cross_promo.PSFeatureCrossPromoModule")
                    .getConstructor(Context.class, PSPlaylinkManager.class);
                playlinkManager.mLinkedFeatures.put(PSFeatureType.CrossPromo,
                    (PSFeature) constructor.newInstance(context, playlinkManager));
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException
                | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }

        // The availability check and Class.forName use the same class name string, so both must
        // change together if the class moves.
        if (ReflectionUtilities.isClassAvailable(
            "com.jalriria.playlinksdk.feature.maxmediation.PSFeatureMaxMediationModule")) {
            try {
                Constructor constructor = Class.forName(
                            "com.jalriria.playlinksdk.feature.maxmediation.PSFeatureMaxMediationModule")
                    .getConstructor(Context.class, PSPlaylinkManager.class);
                playlinkManager.mLinkedFeatures.put(PSFeatureType.MaxMediation,
                    (PSFeature) constructor.newInstance(context, playlinkManager));
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException
                | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        // The ads module is the last feature tried; it has the same constructor shape and is keyed
        // as PSFeatureType.Ads.
        if (ReflectionUtilities.isClassAvailable(
            "com.jalriria.playlinksdk.features.ads_module.PSFeatureAdsModule")) {
            try {
                Constructor constructor = Class.forName(
                                "com.jalriria.playlinksdk.features.ads_module.PSFeatureAdsModule")
                        .getConstructor(Context.class, PSPlaylinkManager.class);
                playlinkManager.mLinkedFeatures.put(PSFeatureType.Ads,
                        (PSFeature) constructor.newInstance(context, playlinkManager));
                Log.d("TAG", "injectComponents: ");
            } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException
                    | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }
}
