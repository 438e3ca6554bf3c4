package com.jalriria.playlinksdk.configuration;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSOperatingSystem;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Activation options for the SDK: credentials, environment, log level, auto login type,
 * operating system override and feature flags.
 */
public final class PSActivationOptions implements Serializable {

    /**
     * Defaults used by the factory methods for every option the caller does not pass. The
     * operating system override always starts as AutoDetect, because no factory takes one.
     */
    public static final PSEnvironment DEFAULT_ENVIRONMENT = PSEnvironment.AutoDetect;
    public static final PSLogLevel DEFAULT_LOG_LEVEL = PSLogLevel.Info;
    public static final PSAutoLoginOptions DEFAULT_AUTO_LOGIN_OPTIONS = PSAutoLoginOptions.LastKnown;
    public static final PSOperatingSystem DEFAULT_OPERATING_SYSTEM = PSOperatingSystem.AutoDetect;
    
    private static final String TAG = "PSActivationOptions";
    
    /**
     * Keyed by service. Only CDP gets an entry from this class, and its inner map uses the
     * MParticle key names, not APP_KEY and APP_SECRET.
     */
    @VisibleForTesting
    public final HashMap<PSSupportedServices, HashMap<String, String>> mServicesCredentials;
    @VisibleForTesting
    public PSOperatingSystem mOverrideOperatingSystem;
    @VisibleForTesting
    public PSLogLevel mLogLevel;
    @VisibleForTesting
    public PSAutoLoginOptions mAutoLoginType;
    
    /**
     * A flag absent from this map reads as inactive in checkFeatureFlag.
     */
    @VisibleForTesting
    public HashMap<PSFeatureFlags, Boolean> mActiveFeatures;

    /**
     * Intermediate keys that only pass from the constructor to addRequestedService, which renames
     * them to the MParticle keys.
     */
    private static final String APP_KEY = "APP_KEY";
    private static final String APP_SECRET = "APP_SECRET";

    @VisibleForTesting
    public static final String MParticleKey = "PS_PlayLink_MParticleKey";
    @VisibleForTesting
    public static final String MParticleSecret = "PS_PlayLink_MParticleSecret";

    @VisibleForTesting
    public PSEnvironment mEnvironment;

    /**
     * A null or empty key or secret only logs an error. The object is still built without CDP
     * credentials, and no exception reaches the caller.
     */
    private PSActivationOptions(@NonNull String sdkKey, @NonNull String sdkSecret, @NonNull PSEnvironment environment,
                                @NonNull PSLogLevel logLevel, @NonNull PSAutoLoginOptions autoLoginType,
                                PSOperatingSystem overrideOperatingSystem) {

        this.mEnvironment = environment;
        this.mLogLevel = logLevel;
        this.mAutoLoginType = autoLoginType;
        this.mOverrideOperatingSystem = overrideOperatingSystem;
        mServicesCredentials = new HashMap<PSSupportedServices, HashMap<String, String>>();
        mActiveFeatures = new HashMap<PSFeatureFlags, Boolean>();
        // Seeding Marketing as false makes it a known flag, so removeFeatureFlag returns true for
        // it even if addFeatureFlag was never called.
        mActiveFeatures.put(PSFeatureFlags.Marketing, false);

        // Because of short-circuit evaluation, the secret is not checked or logged when the key is
        // already null.
        if (isObjectNotNull(sdkKey) && isObjectNotNull(sdkSecret)) {
            if (!sdkKey.isEmpty() && !sdkSecret.isEmpty()) {
                HashMap<String, String> credentials = new HashMap<String, String>();
                credentials.put(APP_KEY, sdkKey);
                credentials.put(APP_SECRET, sdkSecret);

                // Routed through addRequestedService so the credentials are stored under the
                // MParticle key names.
                addRequestedService(PSSupportedServices.CDP, credentials);
            } else {
                Log.e(TAG, "Empty attribute: Please provide a valid combination of SDK Key & SDK Secret, Zero length parameters are invalid");
            }
        }

    }

    /**
     * Create a default PSActivationOptions configuration by providing appKey and appSecret
     * @param appKey   Key provided for the application
     * @param appSecret Secret provided for the application
     */
    public static PSActivationOptions optionsWithAppKeyAndSecret(@NonNull String appKey, @NonNull String appSecret) {
        PSEnvironment environment = DEFAULT_ENVIRONMENT;
        PSLogLevel level = DEFAULT_LOG_LEVEL;
        PSAutoLoginOptions option = DEFAULT_AUTO_LOGIN_OPTIONS;

        return PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(appKey, appSecret, environment, level, option);
    }

    /**
     * Create a PSActivationOptions configuration by providing appKey, appSecret and level
     * @param appKey   Key provided for the application
     * @param appSecret Secret provided for the application
     */
    public static PSActivationOptions optionsWithAppKeyAndSecretAndLogLevel(@NonNull String appKey, @NonNull String appSecret,
               @NonNull PSLogLevel level) {
        PSEnvironment environment = DEFAULT_ENVIRONMENT;
        PSAutoLoginOptions option = DEFAULT_AUTO_LOGIN_OPTIONS;

        return PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(appKey, appSecret, environment, level, option);
    }
    
    /**
     * Create a PSActivationOptions configuration by providing appKey, appSecret and environment
     * @param appKey   Key provided for the application
     * @param appSecret Secret provided for the application
     */
    public static PSActivationOptions optionsWithAppKeyAndSecretAndEnvironment(@NonNull String appKey, @NonNull String appSecret,
                                                                                  @NonNull PSEnvironment environment) {
        PSLogLevel level = DEFAULT_LOG_LEVEL;
        PSAutoLoginOptions option = DEFAULT_AUTO_LOGIN_OPTIONS;

        return PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(appKey, appSecret, environment, level, option);
    }

    /**
     * Create a PSActivationOptions configuration by providing appKey, appSecret and autoLoginType
     * @param appKey   Key provided for the application
     * @param appSecret Secret provided for the application
     */
    public static PSActivationOptions optionsWithAppKeyAndSecretAndAutoLoginOptions(@NonNull String appKey, @NonNull String appSecret,
                                                                                  @NonNull PSAutoLoginOptions autoLoginType) {
        PSEnvironment environment = DEFAULT_ENVIRONMENT;
        PSLogLevel level = DEFAULT_LOG_LEVEL;

        return PSActivationOptions.optionsWithAppKeyAndSecretAndAllOtherOptions(appKey, appSecret, environment, level, autoLoginType);
    }

    /**
     * Create a PSActivationOptions configuration by providing appKey, appSecret, environment, logLevel and autoLoginType
     * @param appKey   Key provided for the application
     * @param appSecret Secret provided for the application
     */
    public static PSActivationOptions optionsWithAppKeyAndSecretAndAllOtherOptions(@NonNull String appKey, @NonNull String appSecret,
              @NonNull PSEnvironment environment, @NonNull PSLogLevel level,
              @NonNull PSAutoLoginOptions option) {

         // No factory exposes the override. Change it afterwards with setOperatingSystem.
         PSOperatingSystem overrideOperatingSystem = DEFAULT_OPERATING_SYSTEM;

        return new PSActivationOptions(appKey, appSecret, environment,level, option, overrideOperatingSystem);
    }

    /**
     * Add a new feature flag initialization setting
     * @param featureFlag Flag to initialize
     * @param flagValue initial value of the flag
     */
    public void addFeatureFlag(PSFeatureFlags featureFlag, Boolean flagValue) {
        // Overwrites any earlier value for the same flag. flagValue must be non-null, because
        // checkFeatureFlag unboxes the stored value.
        mActiveFeatures.put(featureFlag, flagValue);
    }

    @VisibleForTesting
    public void addRequestedService(PSSupportedServices service, @NonNull HashMap<String, String> serviceCredentials) {
        // Only CDP is handled. Any other service is ignored and nothing is stored.
        if (service == PSSupportedServices.CDP) {
            // remove() takes these two keys out of the caller's map. A missing key yields null,
            // which is then stored as is. Other entries in that map are not carried over.
            String key = serviceCredentials.remove(APP_KEY);
            String secret = serviceCredentials.remove(APP_SECRET);

            HashMap<String, String> credentials = new HashMap<String, String>();
            credentials.put(MParticleKey, key);
            credentials.put(MParticleSecret, secret);

            // Replaces any CDP credentials stored earlier.
            getServicesCredentials().put(PSSupportedServices.CDP, credentials);
        }
    }

    /**
     * Check if a feature flag is active or inactive
     * @param flag Feature flag to check
     * @return True if the feature is active, false otherwise
     */
    public boolean checkFeatureFlag(PSFeatureFlags flag) {
        // Unknown flags read as false rather than failing.
        if(mActiveFeatures.containsKey(flag)){
            return mActiveFeatures.get(flag);
        } else {
            return false;
        }
    }

    /**
     * Equal only when credentials, operating system, log level, auto login type, feature flags and
     * environment all match. The class is final, so the exact-class check matches instanceof.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            // same object reference
            return true;
        } else if (PSActivationOptions.class != obj.getClass()) {
            return false;
        } else {
            PSActivationOptions targetObject = (PSActivationOptions) obj;
            return this.getServicesCredentials().equals(targetObject.getServicesCredentials())
                    && this.getOperatingSystem().equals(targetObject.getOperatingSystem())
                    && this.getLogLevel().equals(targetObject.getLogLevel())
                    && this.getAutoLoginType().equals(targetObject.getAutoLoginType())
                    && this.getActiveFeatures().equals(targetObject.getActiveFeatures())
                    && this.getEnvironment().equals(targetObject.getEnvironment());
        }
    }

    /**
     * Returns the live map, so changes made through it alter these options.
     */
    public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
        return mActiveFeatures;
    }

    public PSAutoLoginOptions getAutoLoginType() {
        return mAutoLoginType;
    }

    public PSEnvironment getEnvironment() {
        return this.mEnvironment;
    }

    public PSLogLevel getLogLevel() {
        return this.mLogLevel;
    }

    public PSOperatingSystem getOperatingSystem() {
        return this.mOverrideOperatingSystem;
    }

    /**
     * Returns the live map, so changes made through it alter these options and their equality.
     */
    public HashMap<PSSupportedServices, HashMap<String, String>> getServicesCredentials() {
        return mServicesCredentials;
    }

    /**
     * Returns false for null and logs one error per null argument.
     */
    private static boolean isObjectNotNull(Object o) {
        boolean result = false;

        if (o == null) {
            Log.e(TAG,TAG + " error, object value should not be null");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Deactivate a known feature flag
     * @param flag Feature flag to deactivate
     * @return True if the flag is known and was deactivated, false otherwise
     */
    public boolean removeFeatureFlag(PSFeatureFlags flag) {
        // Deactivates by storing false instead of removing the entry. The flag stays known, so a
        // repeated call also returns true.
        if (mActiveFeatures.containsKey(flag)) {
            mActiveFeatures.put(flag, false);
            return true;
        } else {
            return false;
        }
    }

    public void setAutoLoginType(PSAutoLoginOptions autoLoginType) {
        this.mAutoLoginType = autoLoginType;
    }

    public void setEnvironment(@NonNull PSEnvironment environment) {
        this.mEnvironment = environment;
    }

    public void setLogLevel(@NonNull PSLogLevel level) {
        this.mLogLevel = level;
    }

    public void setOperatingSystem(PSOperatingSystem overrideOperatingSystem) {
        this.mOverrideOperatingSystem = overrideOperatingSystem;
    }

}
