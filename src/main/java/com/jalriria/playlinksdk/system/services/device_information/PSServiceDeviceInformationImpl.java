/*
 * Gathers device, app and advertising details from Build fields, Settings.Secure,
 * TelephonyManager, PackageManager and NotificationManagerCompat. Most getters read a system value
 * on each call and keep no state. The advertising ID is the exception: prepareAdvertisingId fills
 * mAdvertisingId from a background thread, and getAdvertisingId returns only what that thread has
 * stored so far. isAdvertisingTrackingEnabled asks Google Play Services first and falls back to
 * Fire OS settings inside a task passed to mDispatchHandler, then reads the collected pair after
 * that call.
 */
package com.jalriria.playlinksdk.system.services.device_information;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jalriria.playlinksdk.system.utilities.DispatchHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class PSServiceDeviceInformationImpl implements PSServiceDeviceInformation {
    private static final String TAG = PSServiceDeviceInformationImpl.class.getSimpleName();
    @VisibleForTesting public Context mContext;
    @VisibleForTesting public NotificationManagerCompat mNotificationManager;

    @VisibleForTesting
    public DispatchHandler mDispatchHandler;
    public String mAdvertisingId;

    public PSServiceDeviceInformationImpl(Context context) {
        mContext = context;
        mNotificationManager = NotificationManagerCompat.from(context);
        mDispatchHandler = new DispatchHandler();
    }

    /**
     * Reads Fire OS secure settings. Any nonzero limit_ad_tracking gives (null, false), otherwise
     * the advertising_id setting with true. getInt throws SettingNotFoundException when the
     * setting is absent, which the caller logs.
     */
    private Pair<String, Boolean> getAmazonFireAdvertisingID(Context appContext) throws Settings.SettingNotFoundException {
        ContentResolver cr = appContext.getContentResolver();
        boolean isLimitAdTrackingEnabled = Settings.Secure.getInt(cr, "limit_ad_tracking") != 0;
        if (isLimitAdTrackingEnabled) {
            Log.d(TAG, "Not collecting advertising ID because limit_ad_tracking (Amazon Fire OS) is true.");
            return Pair.create(null, false);
        }
        return Pair.create(Settings.Secure.getString(cr, "advertising_id"), true);
    }

    private Pair<String, Boolean> getGooglePlayServicesAdvertisingID(Context appContext) throws Exception {
        // AdvertisingIdClient is reached through reflection. getAdvertisingIdInfo is static, so
        // invoke gets a null receiver, and the returned Info is queried by method name. Any
        // reflective or lookup failure propagates as an Exception.
        Object advertisingInfo = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, appContext);
        boolean isLimitAdTrackingEnabled = (Boolean) advertisingInfo.getClass().getMethod("isLimitAdTrackingEnabled").invoke(advertisingInfo);
        if (isLimitAdTrackingEnabled) {
            Log.d(TAG, "Not collecting advertising ID because isLimitAdTrackingEnabled (Google Play Services) is true.");
            return Pair.create(null, false);
        }
        return Pair.create((String)advertisingInfo.getClass().getMethod("getId").invoke(advertisingInfo), true);
    }

    private NotificationManagerCompat getNotificationManager() {
        return mNotificationManager;
    }

    //region Interface methods
    public String getAdvertisingId() {
        return this.mAdvertisingId;
    }

    @Override
    public String getAndroidId() {
        String android_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // With no ANDROID_ID a fresh random UUID is returned, so repeated calls then give
        // different values. getIdentifierForVendor has no such fallback and may return null.
        if(android_id == null){
            android_id = UUID.randomUUID().toString();
        }

        return android_id;
    }

    @Override
    public String getAndroidOSVersion() {
        String version = Build.VERSION.RELEASE;
        int SDK_INT = Build.VERSION.SDK_INT;
        // For SDK_INT 33 and RELEASE "13" this gives "Android version: 33 (13)".
        return "Android version: " + SDK_INT + " (" + version + ")";
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getCountry() {
        String countryCode = getDeviceCountryCode();
        System.out.println(countryCode);
        // An empty or null country code gives "". Otherwise the code becomes a country-only
        // Locale, and its display name in the default locale is returned, so "us" becomes the full
        // country name.
        if (countryCode != null && !countryCode.isEmpty()) {
            Locale locale = new Locale("", countryCode);
            return locale.getDisplayName();
        } else {
            return "";
        }
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceCarrier() {
        TelephonyManager telephonyManager = ((TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE));

        return telephonyManager.getNetworkOperatorName();
    }

    public String getDeviceCountryCode() {
        TelephonyManager telephonyManager = ((TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE));

        return telephonyManager.getNetworkCountryIso();
    }

    public String getDeviceId() {
        return Build.ID;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getDeviceOsName() {
        String osName = isRunningOnAmazonOS() ? "FireOS" : "Android";
        return osName;
    }

    @Override
    public String getDeviceType() {
        // With MODEL "M1" and PRODUCT "p1" this returns "M1-p1".
        return Build.MODEL + "-" + Build.PRODUCT;
    }

    @Override
    public String getGameClientVersion() {
        String versionName = "";
        PackageManager packageManager = getContext().getPackageManager();
        try {
            // Flag 0 asks for no extra package details. On NameNotFoundException the method still
            // returns "", and it returns null if the package has no versionName.
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    @SuppressLint("HardwareIds")
    public String getIdentifierForVendor() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getVendorId() {
        return Build.BOARD;
    }

    public String getVersion() {
        // A fixed version string returned as is, independent of the installed app's version from
        // getGameClientVersion.
        return "1.2.0.1377";
    }

    public boolean isAdvertisingTrackingEnabled() {
        // The list carries the result out of the background runnable, since a captured local must
        // be effectively final. At most one pair is ever added.
        final ArrayList<Pair<String,Boolean>> info = new ArrayList<>();

        mDispatchHandler.syncDispatchToBackground(new Runnable() {
            @Override
            public void run() {
                Context appContext = getContext();

                // Advertising ID on Google Devices.
                try {
                    // Pair.second is true only when ad tracking is not limited. A limited device
                    // yields (null, false), which still counts as found and skips the Fire OS
                    // lookup.
                    Pair<String, Boolean> playServicesInfo = getGooglePlayServicesAdvertisingID(appContext);
                    if (playServicesInfo != null) {
                        info.add(playServicesInfo);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to collect advertising ID from Google Play Services.", e);
                }

                // Advertising ID on Amazon Fire Devices.
                try {
                    // Only go to Amazon Fire OS devices if we have not already found Google Play
                    // Services to use.
                    if (info.isEmpty() && isRunningOnAmazonOS()) {
                        Pair<String, Boolean> amazonInfo = getAmazonFireAdvertisingID(appContext);
                        if (amazonInfo != null) {
                            info.add(amazonInfo);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to collect advertising ID from Amazon Fire OS.", e);
                }
            }
        });

        // The answer is read from info after syncDispatchToBackground returns, so it reflects only
        // what the runnable added by then. If nothing was found, the method returns false.
        if (!info.isEmpty()) {
            Pair<String, Boolean> idInfo = info.get(0);

            return idInfo.second;
        } else {
            Log.d(TAG, "Unable to collect advertising ID from Amazon Fire OS and Google Play Services.");
        }

        return false;
    }

    public boolean isPushNotificationsEnabled() {
        return getNotificationManager().areNotificationsEnabled();
    }

    @Override
    public boolean isRunningOnAmazonOS() {
        // Fire OS is assumed only for manufacturer exactly "Amazon" with model "Kindle Fire" or a
        // model starting with "KF". getDeviceOsName and the advertising fallback depend on this.
        return (Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF")));
    }

    @Override
    public void prepareAdvertisingId(Context applicationContext) {
        if (applicationContext == null) {
            return;
        }

        // A one-element array lets the anonymous thread write a value, because captured locals
        // cannot be reassigned.
        final String advertisingIdentifier[] = {""};

        // getAdvertisingIdInfo must not run on the main thread. This method returns at once, and
        // mAdvertisingId stays unset until the thread finishes, or for good if the lookup fails.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext);
                    // A null Info leaves the ID null, while an exception leaves mAdvertisingId at
                    // its earlier value.
                    advertisingIdentifier[0] = idInfo != null ? idInfo.getId() : null;
                    mAdvertisingId = advertisingIdentifier[0];
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }
}
