/*
 * Builds and caches one network helper per backend domain for the SDK, giving each helper a base
 * URL from the app's manifest meta-data or from a built-in production or development default.
 * setNetworkEnvironment records which set of defaults applies, and getNetworkServiceClient reads
 * that setting when it first builds a helper for a domain. The helper is then stored in a map, so
 * later requests for that domain get the same instance. Every helper receives the cookie jar
 * handed to the constructor, so cookies are shared across domains. Manifest lookups go through
 * PackageManager meta-data, and failures are logged and answered with defaults or false instead of
 * being thrown.
 */
package com.jalriria.playlinksdk.system.services.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.enums.PSNetworkEnvironment;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelper;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperAnonBIImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperAuthImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperBIImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperCouponImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperCrossPromoImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperDNSImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperFeatureFlagImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperIdentityImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperPackageManagementImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperPaymentsImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperRewardedAdsImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperUserServiceImpl;
import com.jalriria.playlinksdk.system.services.network.network_helper.PSNetworkHelperVMImpl;

import java.util.HashMap;

/**
 * <p>
 * The {@code PSNetworkServiceImpl} class is responsible for managing network services, including
 * network environment settings, network client creation, and provides access to network cookie
 * jar and context.
 * </p>
 */
public class PSNetworkServiceImpl implements PSNetworkService
{
    /**
     * Supplies the PackageManager and package name that both manifest readers query, and is also
     * handed out through getContext; it is assigned once in the constructor.
     */
    @VisibleForTesting
    public final Context mContext;

    /**
     * Passed by reference into every helper built in getNetworkServiceClient; helpers keep the
     * reference they were given, so assigning a new jar later affects only helpers created
     * afterwards.
     */
    @VisibleForTesting
    public PSNetworkCookieJar mNetworkCookieJar;

    /**
     * Stays null until setNetworkEnvironment is called. Since null never equals Production,
     * helpers built before then take the development defaults.
     */
    @VisibleForTesting
    public PSNetworkEnvironment mNetworkEnvironment;

    /**
     * Cache of helpers keyed by domain. Entries are added once and never removed or replaced in
     * this class, so changing the environment later does not alter the base URL of a helper
     * already cached.
     */
    @VisibleForTesting
    public HashMap<PSNetworkDomain, PSNetworkHelper> mNetworkClients;

    /**
     * Constructs a new instance of {@code PSNetworkServiceImpl}.
     *
     * @param aContext
     *            the application context.
     * @param aPSNetworkCookieJar
     *            the network cookie jar to manage cookies.
     */
    public PSNetworkServiceImpl(Context aContext, PSNetworkCookieJar aPSNetworkCookieJar)
    {
        mContext = aContext;
        // Starts empty; helpers are created lazily the first time their domain is requested.
        mNetworkClients = new HashMap<PSNetworkDomain, PSNetworkHelper>();
        mNetworkCookieJar = aPSNetworkCookieJar;
    }

    /**
     * Returns the application context.
     *
     * @return The application context.
     */
    @Override
    public Context getContext()
    {
        return mContext;
    }

    /**
     * Returns the network cookie jar.
     *
     * @return The network cookie jar.
     */
    public PSNetworkCookieJar getNetworkCookieJar()
    {
        return mNetworkCookieJar;
    }

    /**
     * Returns the PSNetwork environment
     * @return
     *      PSNetwork environment
     */
    public PSNetworkEnvironment getNetworkEnvironment()
    {
        return mNetworkEnvironment;
    }

    /**
     * Returns the network client for the specified domain. If the client does not exist, it is
     * created and cached.
     *
     * @param aPSNetworkDomain
     *            the network domain.
     * @return The network client for the specified domain.
     */
    @Override
    public PSNetworkHelper getNetworkServiceClient(PSNetworkDomain aPSNetworkDomain)
    {
        // A null domain returns null here because switching on a null enum would throw
        // NullPointerException.
        if (aPSNetworkDomain == null)
        {
            return null;
        }

        // Each case builds a helper only when the cache has none for the requested domain. Every
        // put uses aPSNetworkDomain as the key, so when control falls into the following cases,
        // their cache checks find that entry and add nothing. For most domains, Production selects
        // the production default and any other value, including an unset null, selects the
        // development default. In both branches a manifest value under the key takes precedence,
        // so the environment stops mattering once the app sets that key.
        switch (aPSNetworkDomain)
        {
            // The Development domain uses its own fixed default in both environments and never
            // consults mNetworkEnvironment.
            case Development:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    mNetworkClients.put(aPSNetworkDomain,
                        new PSNetworkHelperImpl(getBaseUrlFromManifest("ps_api_base_url", "https://jsonplaceholder.typicode.com/"), aPSNetworkDomain, getNetworkCookieJar()));
                }
            // Example: with the environment set to Production and no ps_api_base_url meta-data,
            // the Identity helper gets the production API default. If the manifest sets
            // ps_api_base_url, both branches pass that same manifest URL instead.
            case Identity:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperIdentityImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperIdentityImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            // Coupon, Authentication, BI and the domains below repeat the Identity pattern,
            // differing only in the helper class they construct.
            case Coupon:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperCouponImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperCouponImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            case Authentication:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperAuthImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperAuthImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            case BI:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperBIImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperBIImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            case RewardedAds:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperRewardedAdsImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperRewardedAdsImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            case Payment:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperPaymentsImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperPaymentsImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            case PackageManagement:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperPackageManagementImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperPackageManagementImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            // UserService reads a separate manifest key, ps_ingestion_base_url, with
            // ingestion-host defaults, so overriding ps_api_base_url does not move this client.
            case UserService:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperUserServiceImpl(getBaseUrlFromManifest("ps_ingestion_base_url", "https://ingestion.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                            new PSNetworkHelperUserServiceImpl(getBaseUrlFromManifest("ps_ingestion_base_url", "https://ingestion.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            case CrossPromo:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                                new PSNetworkHelperCrossPromoImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                                new PSNetworkHelperCrossPromoImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            // MparticleDNS, VM, AnonBI and FeatureFlag follow the same environment and manifest
            // rules, each with its own helper class.
            case MparticleDNS:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                                new PSNetworkHelperDNSImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                                new PSNetworkHelperDNSImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            case VM:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                                new PSNetworkHelperVMImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                                new PSNetworkHelperVMImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            case AnonBI:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                                new PSNetworkHelperAnonBIImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                              new PSNetworkHelperAnonBIImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }
            case FeatureFlag:
                if (mNetworkClients.get(aPSNetworkDomain) == null)
                {
                    if (getNetworkEnvironment() == PSNetworkEnvironment.Production)
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                                new PSNetworkHelperFeatureFlagImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.prod-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                    else
                    {
                        mNetworkClients.put(aPSNetworkDomain,
                                new PSNetworkHelperFeatureFlagImpl(getBaseUrlFromManifest("ps_api_base_url", "https://api.dev-service.example/"), aPSNetworkDomain, getNetworkCookieJar()));
                    }
                }

        }

        // Returns whatever the cache holds for the domain after the switch. A domain that matches
        // no case and was never stored comes back as null.
        return mNetworkClients.get(aPSNetworkDomain);
    }

    /**
     * Reads the debug environment setting from the application's manifest file.
     *
     * @return {@code true} if the app is in development environment, {@code false} otherwise.
     */
    @Override
    public boolean getPSEnvFromManifest()
    {
        // Reports whether the manifest asks for the development environment; the PackageManager is
        // fetched before the try block.
        PackageManager pm = getContext().getPackageManager();
        ApplicationInfo appInfo = null;

        if (pm != null)
        {
            // Errors from getApplicationInfo, such as an unknown package name, are logged and
            // leave appInfo null, which makes the method return false.
            try
            {
                appInfo = pm.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            }
            catch (Exception e)
            {
                Log.d("PlaylinkSDK", "Error fetching debug env from manifest. Context may ben null.");
            }
        }
        if (appInfo != null && appInfo.metaData != null)
        {
            // An absent ps_development entry yields the supplied default of false.
            return appInfo.metaData.getBoolean("ps_development", false);
        }
        // Also returned when no PackageManager is available or the app declares no meta-data block
        // at all.
        return false;
    }

    /**
     * Reads a backend base URL from the application's manifest meta-data.
     *
     * @return the meta-data value under {@code key}, or {@code defaultUrl} when the app sets none.
     */
    @VisibleForTesting
    public String getBaseUrlFromManifest(String key, String defaultUrl)
    {
        // The whole lookup, including fetching the context and PackageManager, sits inside the
        // try, so any exception from these calls is caught and the default is used.
        try
        {
            ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Only a non-null string under the key overrides the default; a missing key falls
            // through to defaultUrl.
            if (appInfo.metaData != null && appInfo.metaData.getString(key) != null)
            {
                return appInfo.metaData.getString(key);
            }
        }
        catch (Exception e)
        {
            // Only the key is logged, not the exception, so the cause of a failed lookup is not
            // recorded.
            Log.d("PlaylinkSDK", "Error fetching " + key + " from manifest.");
        }
        // Reached both when the key is absent and after any caught exception, so callers always
        // receive a URL string as long as defaultUrl is non-null.
        return defaultUrl;
    }

    /**
     * Returns the version of the network service implementation.
     *
     * @return The version of the network service.
     */
    @Override
    public String getVersion()
    {
        // A constant literal; changing the reported version means editing it here.
        return "1.2.0.1377";
    }

    /**
     * Sets the network environment based on the given {@code aPSEnvironment}.
     *
     * @param aPSEnvironment
     *            the network environment to set.
     */
    @Override
    public void setNetworkEnvironment(PSEnvironment aPSEnvironment)
    {
        // A null argument throws NullPointerException at this switch. An enum value other than
        // Development or Production leaves mNetworkEnvironment unchanged.
        switch (aPSEnvironment)
        {
            case Development:
                mNetworkEnvironment = PSNetworkEnvironment.Development;
                // Returning here keeps the Development assignment from falling into the Production
                // case below.
                return;
            case Production:
                // Affects only helpers built after this call; domains already cached keep the base
                // URL chosen when they were created.
                mNetworkEnvironment = PSNetworkEnvironment.Production;

        }
    }
}
