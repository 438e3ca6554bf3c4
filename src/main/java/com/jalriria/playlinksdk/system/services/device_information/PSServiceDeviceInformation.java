/*
 * Read-only device and game facts as strings and flags, plus one preparation step that takes an
 * application context.
 */
package com.jalriria.playlinksdk.system.services.device_information;

import android.content.Context;

import com.jalriria.playlinksdk.system.services.PSService;

/**
 * Facts about the device and the installed game.
 */
public interface PSServiceDeviceInformation extends PSService {

    String getAdvertisingId();

    String getAndroidId();

    String getAndroidOSVersion();

    String getCountry();

    String getDeviceBrand();

    String getDeviceCountryCode();

    String getDeviceModel();

    String getDeviceOsName();

    String getDeviceType();

    String getGameClientVersion();

    String getIdentifierForVendor();

    String getVendorId();

    /**
     * The flags below are primitive booleans, so they always yield true or false, never null.
     */
    boolean isAdvertisingTrackingEnabled();

    boolean isPushNotificationsEnabled();

    boolean isRunningOnAmazonOS();

    /**
     * Takes an application context separately from the one the service returns through getContext.
     */
    void prepareAdvertisingId(Context applicationContext);
}
