package com.jalriria.playlinksdk.system.modules.contentdeliveryplatform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.mparticle.MPEvent;
import com.mparticle.MPReceiver;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;
import com.mparticle.commerce.CommerceEvent;
import com.mparticle.commerce.Product;
import com.mparticle.commerce.TransactionAttributes;
import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.IdentityHttpResponse;
import com.mparticle.identity.MParticleUser;
import com.mparticle.kits.AdjustKit;
import com.mparticle.kits.SingularKit;
import com.mparticle.networking.Certificate;
import com.mparticle.networking.DomainMapping;
import com.mparticle.networking.NetworkOptions;
import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSAttributionResult;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSAutoLoginOptions;
import com.jalriria.playlinksdk.enums.PSEnvironment;
import com.jalriria.playlinksdk.enums.PSFeatureFlags;
import com.jalriria.playlinksdk.enums.PSLogLevel;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAttributionError;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.enums.PSSupportedServices;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCommerceEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSNavigationEvent;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.dns.PSDnsConfigurationModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.user.PSCDPUserImpl;
import com.jalriria.playlinksdk.system.utilities.JWTUtilities;
import com.singular.sdk.Singular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Internal PSModuleContentDeliveryPlatform implementation. For use inside this SDK ONLY.
 *
 */
public class PSModuleContentDeliveryPlatformImpl implements PSModuleContentDeliveryPlatform, PSModuleContentDeliveryPlatformDeepLinkHandler.Delegate {
    private static final String TAG = "PlaylinkSDK " + PSModuleContentDeliveryPlatformImpl.class.getSimpleName();

    /**
     * Key names looked up in the CDP entry of the service credentials map.
     */
    private static final String MParticleKey = "PS_PlayLink_MParticleKey";
    private static final String MParticleSecret = "PS_PlayLink_MParticleSecret";

    @VisibleForTesting
    public final PSServiceDeviceInformation mServiceDeviceInformation;
    @VisibleForTesting
    public final Context mContext;
    @VisibleForTesting
    public final PSServiceEventBus mEventBusService;
    @VisibleForTesting
    public PSNetworkService mNetworkService;
    @VisibleForTesting
    public PSServicePersistence mServicePersistence;
    @VisibleForTesting
    public PSModuleContentDeliveryPlatformDeepLinkHandler mDeeplinkHandler;
    @VisibleForTesting
    public HashMap<String, String> mDeepLinkPayload;
    @VisibleForTesting
    public final Handler mMainHandler;
    @VisibleForTesting
    public HashMap<PSFeatureFlags, Boolean> mActiveFeatures;
    @VisibleForTesting
    public PSExternalModuleWrapperBraze mPSExternalModuleWrapperBraze;
    @VisibleForTesting
    public ArrayList<String> mParticleFilterList;
    @VisibleForTesting
    public boolean mParticleExcludeAllFilterList;
    /**
     * In-memory store key holding the user-attribute-change exclusion fetched with the event
     * filter.
     */
    public static final String EXCLUDE_USER_ATT_CHANGE_KEY = "excludeUserAttributeChangeEvent";

    /**
     * Cached user last used in synchronization attempt.
     */
    @VisibleForTesting
    @Nullable
    public PSCDPUser mCurrentUser;

    /**
     * Volatile because these flags are written from identity callbacks and read from other
     * threads.
     */
    @VisibleForTesting
    public volatile boolean mDidInitialize;
    @VisibleForTesting
    public volatile boolean mUserLoggedIn;

    @VisibleForTesting
    public PSAttributionServiceHandler mAttributionHandler;

    public MPReceiver mpReceiver = new MPReceiver();

    /**
     * Initialize this module/component with dependencies from the global container.
     *
     * @param context            - Android context
     * @param eventBusService    - Communication service for dispatching and handling commands and events
     * @param deviceInformation  - Details of the device and OS that is running PlayLink SDK
     * @param mNetworkService    - Communication service for NetWorking
     * @param servicePersistence - Service to save the restore the information from Memory or local store
     */
    public PSModuleContentDeliveryPlatformImpl(Context context,
                                               PSServiceEventBus eventBusService,
                                               PSServiceDeviceInformation deviceInformation,
                                               PSNetworkService mNetworkService,
                                               PSServicePersistence servicePersistence
    ) {
        mContext = context;
        mDidInitialize = false;
        mUserLoggedIn = false;
        mEventBusService = eventBusService;
        mServiceDeviceInformation = deviceInformation;
        mDeepLinkPayload = null;
        mMainHandler = new Handler(Looper.getMainLooper());
        // The deep link handler starts with no callback. One is attached through
        // setDeeplinkResponseListener.
        mDeeplinkHandler = new PSModuleContentDeliveryPlatformDeepLinkHandler(null, this.getEventBusService(), this);
        this.mNetworkService = mNetworkService;
        this.mServicePersistence = servicePersistence;
        this.mPSExternalModuleWrapperBraze = new PSExternalModuleWrapperBraze(context);
        this.mParticleFilterList = new ArrayList<>();
        // Registration happens in the constructor, so the event bus passed in must not be null,
        // and events may arrive before activation.
        registerToEventBusEvents();
    }

    /**
     * @return the mEventBusService instance
     */
    @VisibleForTesting
    public PSServiceEventBus getEventBusService() {
        return mEventBusService;
    }

    /**
     * @return the deviceInformation instance
     */
    @VisibleForTesting
    public PSServiceDeviceInformation getServiceDeviceInformation() {
        return mServiceDeviceInformation;
    }

    /**
     * @return the main thread Handler
     */
    @VisibleForTesting
    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Posts a runnable in the UI thread asynchronously if necessary
     *
     * @param runnable - the runnable instance
     */
    private void runOnUiThread(Runnable runnable) {
        // This always posts, even when already on the main thread, so the runnable runs after the
        // current main-thread message rather than inline.
        getMainHandler().post(runnable);
    }

    /**
     * Returns a brand-new identify task which fires the corresponding state listener callbacks when the
     * identify request succeeds or fails. The first failure retries the activation once.
     *
     * @param givenStateListener - the activation state listener given on activation
     * @return - A brand new task which will fire the corresponding state listener callbacks upon task completion
     */
    @NonNull
    private BaseIdentityTask activationStateListenerTask(PlayLinkSDK.ActivationStateListener givenStateListener) {
        return new BaseIdentityTask()
                .addSuccessListener(mParticleIdentityApiResult -> {
                    MParticleUser mParticleUser = mParticleIdentityApiResult.getUser();
                    mCurrentUser = new PSCDPUserImpl(mParticleUser); //wrap mParticle's user in our object

                    final PSServiceEventBus eventBusService = getEventBusService();
                    if (eventBusService != null) {
                        eventBusService.setDelegate(PSModuleContentDeliveryPlatformImpl.this);
                    }

                    setUserLoggedIn(true);
                    setDidInitialize(true);

                    if (this.mPSExternalModuleWrapperBraze != null) {
                        this.mPSExternalModuleWrapperBraze.setIsComponentActive(false);
                    }


                    if (givenStateListener != null) {
                        givenStateListener.onSuccess();
                    }

                    // This runs only after the user, the delegate and both state flags are set. A
                    // deep link stored before activation can therefore be delivered here, and it
                    // is posted to the main thread.
                    triggerStoredDeepLinkCallback();
                })
                .addFailureListener((result) -> {
                    // actCounter is static and reset to 0 at the start of each activation, so each
                    // activation gets exactly one retry. The retry reuses the values saved in the
                    // *Temp fields by the last activation. The second failure falls through to the
                    // error path.
                    if (actCounter == 0) {
                        actCounter++;
                        startWithAPIKeyApiSecretOptionsListener(apiKeyTemp, apiSecretTemp, optionsTemp, activationStateListenerTemp, attributionListenerTemp);
                    } else {
                        setDidInitialize(false);
                        String errorMessage;
                        PSAuthenticationError errorToReturnForAuth;
                        PSError.ThirdPartyError newError = null;

                        if (result != null) {
                            newError = convertToThirdPartyError(result);
                            errorMessage = "Could not activate SDK due to Third party error, check in the third party error object for more information";

                            // -1003 means mParticle returned a response whose errors are wrapped
                            // in the third party error. -1002 below means there was no response to
                            // inspect.
                            errorToReturnForAuth = new PSAuthenticationError(errorMessage, PSAuthenticationError.THIRD_PARTY_ACTIVATION, newError);
                        } else {
                            errorMessage = "Could not activate SDK due to Third party error, unable to retrieve more information";

                            errorToReturnForAuth = new PSAuthenticationError(errorMessage, PSAuthenticationError.THIRD_PARTY_UNKNOWN, null);
                        }

                        if (givenStateListener != null) {
                            givenStateListener.onFailure(errorToReturnForAuth);
                        }
                    }
                });
    }

    /**
     * Converts mParticle's Error type to this SDK's custom error object
     *
     * @param result - the error received from mParticle
     * @return the converted third party error object, to be exposed to the developer
     */
    @NonNull
    private PSError.ThirdPartyError convertToThirdPartyError(@NonNull IdentityHttpResponse result) {
        // Each mParticle error becomes one code and message pair, kept in response order next to
        // the HTTP status.
        ArrayList<PSError.ThirdPartyError.ErrorInfo> errorInfoList = new ArrayList<>();
        for (IdentityHttpResponse.Error value : result.getErrors()) {
            PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(value.code, value.message);
            errorInfoList.add(errorInfo);
        }
        return new PSError.ThirdPartyError(result.getHttpCode(), errorInfoList);
    }

    /**
     * Values kept from the last activation request so that a failed activation can be retried once.
     */
    public static int actCounter = 0;
    public PSActivationOptions optionsTemp;
    public String apiKeyTemp;
    public String apiSecretTemp;
    public PlayLinkSDK.ActivationStateListener activationStateListenerTemp;
    public PlayLinkSDK.AttributionListener attributionListenerTemp;

    /**
     * Register to the high-level JalriRia events since mParticle has no idea how to apply them and control their usage.
     * <p>
     * These subscriptions will fire mParticle-specific events only when a particular high-level PS event occurs.
     */
    private void registerToEventBusEvents() {
        PSServiceEventBus eventBus = this.getEventBusService();
        eventBus.register(
                PSInfoEvent.class,
                infoEvent -> handleInfoEvent(((PSInfoEvent) infoEvent))
        );
        eventBus.register(
                PSNavigationEvent.class,
                navigationEvent -> handleNavigationEvent(((PSNavigationEvent) navigationEvent))
        );
        eventBus.register(
                PSCommerceEvent.class,
                commerceEvent -> handleCommerceEvent(((PSCommerceEvent) commerceEvent))
        );

        eventBus.register(PSActionEvent.class, actionEvent -> handleActionEvent(((PSActionEvent) actionEvent)));
    }

    /**
     * Handle the commerce event name + data, then log it using the proper mparticle category event
     *
     * @param event - The Play Studios commerce event.
     */
    @VisibleForTesting
    public void handleCommerceEvent(@NonNull PSCommerceEvent event) {
        String commerceEventName = event.getName();
        HashMap<String, String> eventData = event.getAttributes();

        // Unknown event names are ignored. Purchase events are logged only when a product can be
        // built from the event data. "sale" is logged with the whole attribute map and needs no
        // product.
        switch (commerceEventName) {
            case "purchase_attempt": {
                Product extractedProduct = this.extractProductFromEventData(eventData);
                CommerceEvent mParticleCommerceEvent = null;
                if (extractedProduct != null) {
                    // This first build is kept when there is no currency. With "currency_type"
                    // present it is replaced by an otherwise identical event that carries the
                    // currency.
                    mParticleCommerceEvent = new CommerceEvent.Builder(Product.DETAIL, extractedProduct).build();
                    if (eventData.get("currency_type") != null) {
                        CommerceEvent.Builder bld = new CommerceEvent.Builder(Product.DETAIL, extractedProduct);
                        bld.currency(eventData.get("currency_type"));
                        mParticleCommerceEvent = bld.build();
                    }
                }
                if (mParticleCommerceEvent == null) break;

                if (this.shouldSendEventToMparticle(event)) {
                    this.getMParticleInstance().logEvent(mParticleCommerceEvent);
                    this.forceUploadIfPossible();
                }

                break;
            }
            case "purchase_complete": {
                Product extractedProduct = this.extractProductFromEventData(eventData);
                CommerceEvent mParticleCommerceEvent = null;
                if (extractedProduct != null) {
                    String transactionID = eventData.get("transactionID");
                    // transactionID may be absent, in which case a null id is passed to the
                    // transaction attributes.
                    TransactionAttributes txnAttr = new TransactionAttributes(transactionID);
                    CommerceEvent.Builder bld = new CommerceEvent.Builder(Product.PURCHASE, extractedProduct);
                    bld.transactionAttributes(txnAttr);
                    if (eventData.get("currency_type") != null) {
                        bld.currency(eventData.get("currency_type"));
                    }

                    mParticleCommerceEvent = bld.build();
                }
                if (mParticleCommerceEvent == null) break;

                if (this.shouldSendEventToMparticle(event)) {
                    this.getMParticleInstance().logEvent(mParticleCommerceEvent);
                    this.forceUploadIfPossible();
                }
                break;
            }
            case "sale": {
                MPEvent saleEvent = new MPEvent
                        .Builder(event.getName(), MParticle.EventType.Transaction)
                        .build();

                saleEvent.setCustomAttributes(eventData);

                if (this.shouldSendEventToMparticle(event)) {
                    this.getMParticleInstance().logEvent(saleEvent);
                    this.forceUploadIfPossible();
                }
                break;
            }

        }

    }

    /**
     * Taken from the commerce event callback argument, attempt to parse and contain the data in the internal mParticle Product struct
     *
     * @param sentEventData - The data received with the commerce event from the Game
     * @return The extracted data in mParticle.Product format
     */
    private
    @Nullable
    Product extractProductFromEventData(HashMap<String, String> sentEventData) {
        String bundleName = sentEventData.get("bundle_name");
        String sku = sentEventData.get("sku");
        String amount = sentEventData.get("purchase_amount");
        // All three keys must be present and non-empty, or no product is built.
        if ((bundleName == null || sku == null || amount == null) || (bundleName.isEmpty() || amount.isEmpty() || sku.isEmpty()))
            return null;

        try {
            // The amount must parse as a double. "4.99" gives 4.99, while "$4.99" or "4,99"
            // throws, is swallowed, and yields null, so the commerce event is dropped.
            final double doubleAmount = Double.parseDouble(amount);

            Product.Builder bld = new Product.Builder(bundleName, sku, doubleAmount);
            return bld.build();
        } catch (Exception ignored) {
        }

        return null;
    }


    /**
     * Handle the navigation event name + data, then send it to the mParticle instance to track
     *
     * @param navigationEvent - The Play Studios Navigation event.
     */
    @VisibleForTesting
    public void handleNavigationEvent(PSNavigationEvent navigationEvent) {
        // Navigation events are not checked against the exclusion filter.
        getMParticleInstance().logScreen(navigationEvent.getScreenName(), navigationEvent.getAttributes());
        this.forceUploadIfPossible();
    }

    /**
     * Handle the information event name + data, then send it to the mParticle instance to track
     *
     * @param inputEvent - The Play Studios event in question.
     */
    @VisibleForTesting
    public void handleInfoEvent(@NonNull PSInfoEvent inputEvent) {
        // Events not meant for upload skip the filter and are always logged locally. Only
        // uploadable events are subject to the exclusion filter. For example, a filtered name with
        // shouldUploadEvent false is still logged.
        if (!inputEvent.shouldUploadEvent() || this.shouldSendEventToMparticle(inputEvent)) {
            MPEvent event = new MPEvent.Builder(inputEvent.getName(), MParticle.EventType.Other)
                    .customAttributes(inputEvent.getAttributes())
                    .shouldUploadEvent(inputEvent.shouldUploadEvent())
                    .build();

            this.getMParticleInstance().logEvent(event);
            this.forceUploadIfPossible();
        }
    }

    /**
     * Utility methods for the JWT subsystem.
     */
    public String restoreJWTFromMemoryStorage() {
        if (getServicePersistence() != null) {
            // Returns null when there is no persistence service or the key was never stored. A
            // stored value must be a String or the cast throws.
            return (String) getServicePersistence().getInMemoryKeyValueStore().objectForKey("cookie-decoded");
        } else {
            return null;
        }
    }

    /**
     * Utility methods for the Client JWT subsystem.
     */
    public String restoreClientJWTFromMemoryStorage() {
        if (getServicePersistence() != null) {
            // Returns null when there is no persistence service or the key was never stored. A
            // stored value must be a String or the cast throws.
            return (String) getServicePersistence().getInMemoryKeyValueStore().objectForKey("client-jwt-decoded");
        } else {
            return null;
        }
    }

    /**
     * Returns whether an anonymous user should be identified on startup.
     *
     * @param inputOptions - The initialization options for this subsystem
     * @return true if the auto login type is {@link PSAutoLoginOptions#NewUser}
     */
    private boolean shouldAnonymouslyAutoLogin(@NonNull PSActivationOptions inputOptions) {
        // Only NewUser triggers the anonymous identify on startup. Other auto login types start
        // without an identify request.
        return inputOptions.getAutoLoginType() == PSAutoLoginOptions.NewUser;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Here, we must first initialize the mParticle instance, using the initialization listener 'activationStateListenerTask',
     * <p>
     * which will handle the rest of the communication and get invoked upon finalizing various operations.
     */
    @Override
    @SuppressLint("MParticleInitialization")
    public void activateWithOptionsAndStateListener(@NonNull PSActivationOptions options, @Nullable PlayLinkSDK.ActivationStateListener activationStateListener, @Nullable PlayLinkSDK.AttributionListener attributionListener) {
        // Resetting here gives every new activation its own single retry on identify failure.
        actCounter = 0;

        @SuppressWarnings("unchecked")
        final Map<String, String> cdpCredentials = (Map<String, String>) options.getServicesCredentials().get(PSSupportedServices.CDP);
        // Features and the attribution handler are set before the credentials are validated, so
        // they change even when activation fails.
        this.setActiveFeatures(options.getActiveFeatures());
        mAttributionHandler = new PSAttributionServiceHandler(mContext, options.getActiveFeatures());

        if (this.mPSExternalModuleWrapperBraze != null) {
            this.mPSExternalModuleWrapperBraze.updateContext(mContext);
        }

        if (isObjectNotNull(cdpCredentials)) {
            String particleApiKey = cdpCredentials.get(MParticleKey);
            String particleSecret = cdpCredentials.get(MParticleSecret);
            // The saved values are what the failure listener's retry reuses. They are overwritten
            // only when CDP credentials are present.
            this.apiKeyTemp = particleApiKey;
            this.apiSecretTemp = particleSecret;
            this.optionsTemp = options;
            this.activationStateListenerTemp = activationStateListener;
            this.attributionListenerTemp = attributionListener;
            // Code 2001 means the CDP credential map or one of its two keys is missing. Code 2002
            // means a key is present but empty.
            if (isObjectNotNull(particleApiKey) && isObjectNotNull(particleSecret)) { //if both are not null

                if (!particleApiKey.isEmpty() && !particleSecret.isEmpty()) { //if none of them are empty strings
                    startWithAPIKeyApiSecretOptionsListener(particleApiKey, particleSecret, options, activationStateListener, attributionListener);
                } else {
                    setDidInitialize(false);
                    String description = "Invalid Credentials. Please verify that you passed valid arguments for \"app\" and \"secret\" keys.";
                    if (activationStateListener != null) {
                        activationStateListener.onFailure(new PSAuthenticationError(description, PSAuthenticationError.INVALID_CREDENTIALS));
                    }
                }

            } else {
                setDidInitialize(false);
                String description = "Unable to locate app key or secret key in the Options Object. Are you sure you have added the relevant information?";

                if (activationStateListener != null) {
                    activationStateListener.onFailure(new PSAuthenticationError(description, PSAuthenticationError.MISSING_CREDENTIALS));
                }
            }
        } else {
            setDidInitialize(false);
            String description = "Unable to locate CDP credentials in the Options Object. Are you sure you have added the relevant Service Credential information?";

            if (activationStateListener != null) {
                activationStateListener.onFailure(new PSAuthenticationError(description, PSAuthenticationError.MISSING_CREDENTIALS));
            }
        }
    }

    /**
     * Helper function to log in/initialize mParticle, as well as apply the mParticle-Specific options, such as Log Level and Environment.
     * <p>
     * The mParticle instance is started once the DNS configuration has been fetched.
     *
     * @param apiKey     - The API key
     * @param apiSecret  - The API Secret.
     * @param options    - The given options for this service
     * @param attributionListener - Attribution Listener to middleware for mParticle
     */
    private void startWithAPIKeyApiSecretOptionsListener(String apiKey, String apiSecret, PSActivationOptions options, PlayLinkSDK.ActivationStateListener activationStateListener, PlayLinkSDK.AttributionListener attributionListener) {
        MParticleOptions.Builder builder = MParticleOptions.builder(getContext());


        // - Start - Static Options

        builder.environment(Utility.environmentFromOptions(options));
        builder.logLevel(Utility.logLevelFromOptions(options));
        builder.credentials(apiKey, apiSecret);
        builder.androidIdEnabled(true);
        builder.dataplan(Defaults.dataPlanId, Defaults.dataPlanVersion);
        builder.uploadInterval(Defaults.uploadInterval);

        if (this.shouldAnonymouslyAutoLogin(options)) {
            // Identify with an empty user to create an anonymous one.

            IdentityApiRequest emptyUserRequest = IdentityApiRequest.withEmptyUser().build();

            // An identify request with no identities creates an anonymous mParticle user at start.
            builder.identify(emptyUserRequest);
        }
        builder.operatingSystem(Utility.operatingSystemFromOptions(options, this.getServiceDeviceInformation().isRunningOnAmazonOS()));

        // - Start - Invocation operations
        builder.identifyTask(activationStateListenerTask(activationStateListener));

        /*
         * Adds attributionListener for Listening mParticle response
         */
        AttributionListener mParticleAttributionListener = createMParticleAttributionListener(attributionListener);
        builder.attributionListener(mParticleAttributionListener);

        builder.batchCreationListener(new MParticleOptions.BatchCreationListener() {
            @Nullable
            @Override
            public JSONObject onBatchCreated(@NonNull JSONObject batch) {
                JSONArray events = batch.optJSONArray("msgs");
                JSONArray filteredEvents;
                if (events != null) {
                    try {
                        batch.put("msgs", events);
                    } catch (JSONException e) {
                        Log.e("Tag", e.toString());
                    }
                    try {
                        filteredEvents = new JSONArray();
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject event = events.optJSONObject(i);

                            // Drop "ast" messages unless they are flagged with "ifr" or "iu"
                            if (event != null) {
                                // Messages whose "dt" is "ast", in any case, are removed unless
                                // "ifr" or "iu" is true. For example, [{dt:ast}, {dt:e}, {dt:ast,
                                // ifr:true}] keeps only the last two. Null entries are dropped,
                                // and a batch without "msgs" is returned unchanged.
                                boolean isAppStateTransition = "ast".equalsIgnoreCase(event.optString("dt"));
                                if (!isAppStateTransition || event.optBoolean("ifr") || event.optBoolean("iu")) {
                                    filteredEvents.put(event);
                                }
                            }
                        }
                        batch.put("msgs", filteredEvents);
                    } catch (JSONException e) {
                        Log.e("Tag", e.toString());
                    }
                }
                return batch;
            }
        });

        //mParticle network support
        this.getNetworkService().getNetworkServiceClient(PSNetworkDomain.MparticleDNS)
                .getMParticleDNSConfig(actCounter, new PSNetworkCallbackListener<String, String, PSDnsConfigurationModel>() {
                    @Override
                    public void onSuccess(String requestDomain, String domain, PSDnsConfigurationModel result) {
                        ArrayList<Certificate> certs = new ArrayList<>();

                        // Root certificates are tagged "rootca" and intermediate ones "intca". A
                        // null list contributes nothing.
                        if (result.rootCertificates != null && result.rootCertificates != null) {
                            for (String cert : result.rootCertificates) {
                                certs.add(Certificate.with("rootca", cert));
                            }
                        }

                        if (result.intermediateCertificates != null && result.intermediateCertificates != null) {
                            for (String cert : result.intermediateCertificates) {
                                certs.add(Certificate.with("intca", cert));
                            }
                        }

                        // The one combined certificate list is attached to all four endpoints:
                        // config, events, identity and alias. Each endpoint uses the host returned
                        // for it by the DNS configuration.
                        NetworkOptions networkOptions = NetworkOptions.builder().addDomainMapping(DomainMapping.configMapping(result.configHost, true).setCertificates(certs).build()).addDomainMapping(DomainMapping.eventsMapping(result.eventsHost, true).setCertificates(certs).build()).addDomainMapping(DomainMapping.identityMapping(result.identityHost, true).setCertificates(certs).build()).addDomainMapping(DomainMapping.aliasMapping(result.aliasHost, true).setCertificates(certs).build()).build();

                        builder.networkOptions(networkOptions);

                        MParticleOptions mPOptions = builder.build();

                        startParticleSystem(mPOptions);
                    }

                    @Override
                    public void onFailure(String requestDomain, String domain, PSDnsConfigurationModel result) {
                        setDidInitialize(false);
                        if (activationStateListener != null) {
                            activationStateListener.onFailure(new PSAuthenticationError("Could not activate SDK due to Third party error, unable to retrieve more information", PSAuthenticationError.THIRD_PARTY_UNKNOWN, null));
                        }
                    }
                });
    }

    @SuppressLint("MParticleInitialization")
    @VisibleForTesting
    public void startParticleSystem(MParticleOptions mPOptions) {
        // Clearing the global instance first lets start build a new instance from these options
        // instead of keeping one that is already running. This matters when the failure retry
        // starts a second time.
        MParticle.setInstance(null);
        MParticle.start(mPOptions);
    }


    /**
     * Set up the invocation listener for this SDK. The attribution listener helps propagate / respond to attribution requests.
     *
     * @param inputListener attribution listener or null, if feature is disabled.
     * @return the mParticle listener
     */
    @VisibleForTesting
    public AttributionListener createMParticleAttributionListener(/*nullable*/PlayLinkSDK.AttributionListener inputListener) {
        return new AttributionListener() {
            @Override
            public void onResult(@NonNull AttributionResult result) {
                // With no developer listener, mParticle attribution results and errors are
                // dropped.
                if (inputListener != null) {
                    // The provider id is passed on as a decimal string, so 7 becomes "7".
                    String serviceId = Integer.toString(result.getServiceProviderId());
                    String link = result.getLink();
                    JSONObject parameters = result.getParameters();

                    PSAttributionResult successToReturnToDev = new PSAttributionResult(serviceId, link, parameters);
                    inputListener.onSuccess(successToReturnToDev);
                }
            }

            @Override
            public void onError(@NonNull AttributionError error) {
                if (inputListener != null) {
                    String serviceId = String.valueOf(error.getServiceProviderId());
                    String fullError = error.getMessage();

                    PSAttributionError errorToReturnToDev = new PSAttributionError(serviceId, fullError);
                    inputListener.onFailure(errorToReturnToDev);
                }
            }
        };
    }

    /**
     * Log in with the given {@link PSInternalCredentials}
     *
     * @param credentials - the credentials to use for this user, to be established in a new session
     * @param callback    - the login callback to fire when the login request has completed (with either success or failure)
     */
    @Override
    public void loginWithUserCredential(@NonNull PSInternalCredentials credentials, PSDomainAuthentication.LoginCallback callback) {
        // Braze is deactivated and logged out before the identify call. It is reactivated only by
        // the delayed check after a successful login.
        if (this.mPSExternalModuleWrapperBraze != null) {
            this.mPSExternalModuleWrapperBraze.setIsComponentActive(false);
            this.mPSExternalModuleWrapperBraze.logout();

            // The guest id is added only when the Braze wrapper exists, and never overrides a
            // guest id the caller already supplied.
            if (!credentials.existsUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID)) {
                credentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, PlayLinkSDK.customer().getCustomerGuestId());
            }
        }

        IdentityApiRequest identityRequest = this.buildIdentityRequestFromCredentials(credentials);

        getMParticleInstance().Identity().login(identityRequest)
                .addSuccessListener(mParticleIdentityApiResult -> {
                    setUserLoggedIn(true);

                    MParticleUser mParticleUser = mParticleIdentityApiResult.getUser();
                    PSUserIdentityCredentials extractedCredentials = Utility.Converters.convert(mParticleUser);

                    mCurrentUser = new PSCDPUserImpl(mParticleUser); //wrap mParticle's user in our object
                    Singular.setCustomUserId(extractedCredentials.getUserIdentities().get(PSUserIdentityType.PlayerID));

                    getEventBusService().setDelegate(PSModuleContentDeliveryPlatformImpl.this);

                    String trustedSupportCode = credentials.getUserIdentities().get(PSUserIdentityType.PSSupportCode);
                    String finalSupportCode = null;

                    String restoredJWT = restoreJWTFromMemoryStorage();
                    String authenticationSupportCode = null;
                    if (restoredJWT != null) {
                        authenticationSupportCode = JWTUtilities.getKeyFromJwt("supportCode", restoredJWT);
                    }

                    String gameSupportCode = null;
                    String restoredClientJWT = restoreClientJWTFromMemoryStorage();
                    if (restoredClientJWT != null) {
                        gameSupportCode = JWTUtilities.getKeyFromJwt("supportCode", restoredClientJWT);
                    }

                    Log.d(TAG, TAG + " PlayLink SDK - SupportCode original: " + trustedSupportCode);
                    Log.d(TAG, TAG + " PlayLink SDK - SupportCode from auth server: " + authenticationSupportCode);
                    Log.d(TAG, TAG + " PlayLink SDK - SupportCode from game: " + gameSupportCode);

                    // Support code precedence is game client JWT first, then the PSSupportCode
                    // passed in with the credentials, then the auth server JWT. For example, if
                    // the game JWT has no supportCode, credentials hold "A" and the auth JWT holds
                    // "B", the result is "A". The result is null only when all three are null.
                    if (gameSupportCode != null) {
                        finalSupportCode = gameSupportCode;
                    } else if (trustedSupportCode != null) {
                        finalSupportCode = trustedSupportCode;
                    } else {
                        finalSupportCode = authenticationSupportCode;
                    }

                    Log.d(TAG, TAG + " PlayLink SDK - Credentials " + extractedCredentials.getUserIdentities());
                    Log.d(TAG, TAG + " PlayLink SDK - Credentials Original " + credentials.getUserIdentities());

                    // The login callback fires before the Braze check and the event filter fetch
                    // complete. Callers cannot assume Braze is active or the filter is applied
                    // when onSuccess runs.
                    callback.onSuccess(extractedCredentials);

                    // new Handler() binds to the looper of the thread running this success
                    // listener, so that thread must have one. Each rescheduled check runs on it.
                    final Handler handlerBrazeCheck = new Handler();
                    final String finalPlayerID = credentials.getUserIdentities().get(PSUserIdentityType.PlayerID);
                    final String finalSupportCodeLambda = finalSupportCode;

                    Log.d(TAG, TAG + " PlayLink SDK - finalSupportCode " + finalSupportCodeLambda);
                    Log.d(TAG, TAG + " PlayLink SDK - finalPlayerID " + finalPlayerID);
                    // This polls every 500 ms until both the Braze user id and the mParticle
                    // Other3 identity, which maps to PlayerID, match the player id from the
                    // credentials, ignoring case. It stops without rescheduling once the user is
                    // logged out or the cached user is cleared. Only a full match reactivates
                    // Braze and pushes the mParticle id, support code and email to it.
                    Runnable runnableBrazeCheck = new Runnable() {
                        @Override
                        public void run() {
                            if (PSModuleContentDeliveryPlatformImpl.this != null && isLoggedIn()) {
                                PSExternalModuleWrapperBraze braze = PSModuleContentDeliveryPlatformImpl.this.mPSExternalModuleWrapperBraze;
                                if (braze != null && PSModuleContentDeliveryPlatformImpl.this.mCurrentUser != null) {
                                    boolean validUser = false;
                                    String brazeUserId = braze.readUserId("");
                                    Log.d(TAG, TAG + " PlayLink SDK - brazeUserId:" + brazeUserId);
                                    String mpPlayerID = PSModuleContentDeliveryPlatformImpl.this.mCurrentUser.getUserIdentities().get(MParticle.IdentityType.Other3);
                                    Log.d(TAG, TAG + " PlayLink SDK - mpPlayerId:" + mpPlayerID);

                                    if (brazeUserId != null && mpPlayerID != null && brazeUserId.equalsIgnoreCase(finalPlayerID) && mpPlayerID.equalsIgnoreCase(finalPlayerID)) {
                                        mPSExternalModuleWrapperBraze.setIsComponentActive(true);

                                        mPSExternalModuleWrapperBraze.setUserMParticleId(mParticleUser.getId());
                                        mPSExternalModuleWrapperBraze.setUserPSSupportCode(finalSupportCodeLambda);
                                        PlayLinkSDK.customer().setPSSupportCode(finalSupportCodeLambda);
                                        mPSExternalModuleWrapperBraze.setUserEmail(credentials.getUserIdentities().get(PSUserIdentityType.Email));
                                        mCurrentUser.setUserAttribute("ps_support_code", finalSupportCodeLambda);
                                        validUser = true;
                                    }

                                    // Check again later until the Braze and mParticle ids match the player id
                                    if (!validUser) {
                                        handlerBrazeCheck.postDelayed(this, 500);
                                    }
                                }
                            }
                        }
                    };

                    if (mPSExternalModuleWrapperBraze != null) {
                        handlerBrazeCheck.postDelayed(runnableBrazeCheck, 500);
                    }

                    /*
                     * Fetch the event filter, apply it to events and user attributes
                     * and store the user attribute change exclusion in memory
                     * */
                    if (this.getNetworkService() != null) {

                        this.getNetworkService().getNetworkServiceClient(PSNetworkDomain.FeatureFlag)
                                .getEventFilter(new PSNetworkCallbackListener<String, String, PSSdkEventsFilterDataModel>() {
                                    @Override
                                    public void onSuccess(String requestDomain, String domain, PSSdkEventsFilterDataModel result) {
                                        // Exclude-all overrides the name list in
                                        // shouldSendEventToMparticle. Names are appended on every
                                        // successful login, and this class never clears the list.
                                        mParticleExcludeAllFilterList = result.isExcludeAll();
                                        mParticleFilterList.addAll(result.getExclude());
                                        mCurrentUser.setUserAttributeFilter(result.getExcludeUserAttribute());
                                        try {
                                            // The user-attribute-change exclusion is kept in the
                                            // in-memory store under EXCLUDE_USER_ATT_CHANGE_KEY
                                            // for readers outside this class. A store rejection is
                                            // rethrown unchecked.
                                            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey(EXCLUDE_USER_ATT_CHANGE_KEY, result.getExcludeUserAttributeChangeEvent());
                                        } catch (UnsupportedObjectException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String requestDomain, String domain, PSSdkEventsFilterDataModel result) {
                                        Log.d(TAG, "fetching filter events failed: " + domain);
                                    }
                                });
                    }
                })
                .addFailureListener((result) -> {
                    // A failed login clears the logged-in flag and the cached user, even if a user
                    // was logged in before.
                    setUserLoggedIn(false);

                    PSError.ThirdPartyError newError = result != null ? convertToThirdPartyError(result) : null;

                    String mainErrorMessage = "Third party system error, check in the third party error object for more information";
                    // -1001 is used for every mParticle identity failure on login.
                    int errorToReturnForAuth = PSAuthenticationError.THIRD_PARTY_GENERAL;

                    callback.onFailure(new PSAuthenticationError(mainErrorMessage, errorToReturnForAuth, newError));

                });
    }

    /**
     * Build the mParticle specific identity request from the given credentials
     *
     * @param credentials - All values to convert and utilize from the user given identities
     * @return the final request that can be used to log in or modify a user
     */
    @VisibleForTesting
    public IdentityApiRequest buildIdentityRequestFromCredentials(@NonNull PSInternalCredentials credentials) {
        IdentityApiRequest.Builder eBuilder = IdentityApiRequest.withEmptyUser();

        for (Map.Entry<PSUserIdentityType, String> entry : credentials.getUserIdentities().entrySet()) {
            MParticle.IdentityType typeToUse = Utility.Converters.convert(entry.getKey());
            // Identity types with no mParticle mapping are left out of the request rather than
            // failing it.
            if (typeToUse != null) {
                eBuilder.userIdentity(typeToUse, entry.getValue());
            }
        }
        return eBuilder.build();
    }

    /**
     * Log out the currently logged-in user.
     *
     * @param callback - the desired callback to use when the API request has completed.
     */
    @Override
    public void logout(PSDomainAuthentication.LogoutCallback callback) {
        IdentityApiRequest identityRequest = IdentityApiRequest.withEmptyUser().build();

        if (this.mPSExternalModuleWrapperBraze != null) {
            // Braze is logged out before the mParticle request. The failure listener restores the
            // previous Braze user, so a failed logout leaves Braze as it was.
            this.mPSExternalModuleWrapperBraze.logout();
        }

        getMParticleInstance().Identity().logout(identityRequest)
                .addSuccessListener((result) -> {
                    setUserLoggedIn(false);

                    if (this.mPSExternalModuleWrapperBraze != null) {
                        this.mPSExternalModuleWrapperBraze.setIsComponentActive(false);
                    }

                    Singular.unsetCustomUserId();

                    callback.onSuccess();
                })
                .addFailureListener((result) -> {
                    if (this.mPSExternalModuleWrapperBraze != null) {
                        this.mPSExternalModuleWrapperBraze.restoreUserBeforeLogout();
                    }

                    PSError.ThirdPartyError newError = result != null ? this.convertToThirdPartyError(result) : null;

                    String mainErrorMessage = "Third party system error, check in the third party error object for more information";
                    int errorToReturnForAuth = PSAuthenticationError.THIRD_PARTY_GENERAL;

                    callback.onFailure(new PSAuthenticationError(mainErrorMessage, errorToReturnForAuth, newError));
                });
    }

    /**
     * Modify a user's identity by utilizing the given credentials
     *
     * @param psCredentials - the credentials to use from the modification operation
     * @param callback      - the callback to fire on the completion of the modification operation
     */
    @Override
    public void modifyUserIdentity(@NonNull PSInternalCredentials psCredentials, @Nullable PSDomainAuthentication.ModifyCallback callback) {
        IdentityApiRequest identityRequest = this.buildIdentityRequestFromCredentials(psCredentials);

        getMParticleInstance().Identity().modify(identityRequest)
                .addSuccessListener((mParticleIdentityResult) -> {
                    // The cached user is replaced only on success, so a failed modify keeps the
                    // previous user.
                    MParticleUser mParticleUser = mParticleIdentityResult.getUser();
                    PSUserIdentityCredentials newCredentials = Utility.Converters.convert(mParticleUser);

                    // update the current user after the modification operation completed.
                    mCurrentUser = new PSCDPUserImpl(mParticleUser);

                    if (callback != null) {
                        callback.onSuccess(newCredentials);
                    }
                })
                .addFailureListener((result) -> {
                    if (callback != null) {
                        String errorMessage;
                        PSAuthenticationError errorToReturnForAuth;
                        PSError.ThirdPartyError newError = null;

                        // -1001 means mParticle returned a response with errors. -1002 means there
                        // was nothing to convert.
                        if (result != null) {
                            newError = convertToThirdPartyError(result);
                            errorMessage = "Third party system error, check in the third party error object for more information";

                            errorToReturnForAuth = new PSAuthenticationError(errorMessage, PSAuthenticationError.THIRD_PARTY_GENERAL, newError);

                        } else {
                            errorMessage = "Could not modify user identity due to Third party error, unable to retrieve more information";

                            errorToReturnForAuth = new PSAuthenticationError(errorMessage, PSAuthenticationError.THIRD_PARTY_UNKNOWN, null);
                        }

                        callback.onFailure(errorToReturnForAuth);
                    }
                });
    }

    /**
     * @return an internal mParticle instance, which is used for every API calls as a universal, global instance.
     */
    @VisibleForTesting
    public MParticle getMParticleInstance() {
        return MParticle.getInstance();
    }

    /**
     * @return the cached current user instance
     */
    @Nullable
    @Override
    public PSCDPUser getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * @return the actual current unique database identifier belonging to this user instance.
     */
    @Override
    public String getStorageUserID() {
        PSCDPUser user = this.getCurrentUser();
        // With no cached user this is an empty string, not null.
        final String userId = user == null ? "" : Long.toString(user.getUserId());

        return userId;
    }

    /**
     * @return the credentials of the current mParticle user, or null if no user is logged in
     */
    @Override
    public PSUserIdentityCredentials getUserCredentials() {
        // Requires both the local logged-in flag and a current mParticle user. Otherwise the
        // result is null.
        if (isLoggedIn()) {
            MParticleUser currentUser = getMParticleInstance().Identity().getCurrentUser();
            if (currentUser != null) {
                return Utility.Converters.convert(currentUser);
            }
        }
        return null;
    }

    /**
     * Enable push notifications with the given token
     *
     * @param pushToken - the push token to set for this user
     */
    @Override
    public void activatePushNotifications(@NonNull String pushToken) {
        final MParticle instance = getMParticleInstance();
        instance.Messaging().enablePushNotifications(pushToken);
    }

    @Override
    public void activatePushNotifications(@NonNull String pushToken, @NonNull String firebaseTokenNew) {
        final MParticle instance = getMParticleInstance();
        instance.logPushRegistration(firebaseTokenNew, pushToken);
        // The same token is also given to the Braze wrapper, which must not be null here.
        mPSExternalModuleWrapperBraze.setDeviceToken(firebaseTokenNew);
    }

    /**
     * Disable any current push token mapping, determined by the push provider's current usage.
     */
    @Override
    public void deactivatePushNotifications() {
        final MParticle instance = getMParticleInstance();
        instance.Messaging().disablePushNotifications();
    }

    /**
     * Force the current, submitted mParticle events to be uploaded if the Events feature is active.
     */
    @Override
    public void forceUploadIfPossible() {
        // Events are always logged to mParticle. Only the immediate upload depends on the Events
        // feature flag.
        if (this.isFeatureActive(PSFeatureFlags.Events)) {
            final MParticle instance = this.getMParticleInstance();
            instance.upload();
        }
    }

    /**
     * @return whether or not the current module is ready to be used or not.
     */
    @Override
    public boolean isActive() {
        // True whenever a global mParticle instance exists, independent of login or the
        // initialized flag.
        final MParticle activeInstance = this.getMParticleInstance();
        return activeInstance != null;
    }

    /**
     * @return whether or not the initialization step has already occurred and is complete
     */
    @Override
    public boolean isInitialized() {
        return this.didInitialize();
    }

    /**
     * @return {@link #mDidInitialize}
     */
    @VisibleForTesting
    public boolean didInitialize() {
        return mDidInitialize;
    }

    /**
     * @return whether or not there is an active {@link com.mparticle.identity.MParticleUser} instance in place ready for usage.
     */
    @VisibleForTesting
    public boolean isLoggedIn() {
        return mUserLoggedIn;
    }

    /**
     * Static utility methods for the {@link PSModuleContentDeliveryPlatformImpl} object.
     */
    public static class Utility {
        /**
         * @param inputInitialOptions - The given options for this value
         * @return the appropriate {@link MParticle.Environment} from the given configuration options.
         */
        @VisibleForTesting
        public static MParticle.Environment environmentFromOptions(PSActivationOptions inputInitialOptions) {
            @Nullable
            PSEnvironment environment = inputInitialOptions.getEnvironment();
            // A null environment falls back to the module default before conversion.
            if (environment == null) {
                environment = Defaults.environment;
                return Converters.convert(environment);
            }
            return Converters.convert(environment);
        }

        /**
         * @param options - The given options for this value
         * @return the appropriate {@link MParticle.LogLevel} from the given {@link PSActivationOptions}.
         */
        @VisibleForTesting
        public static MParticle.LogLevel logLevelFromOptions(PSActivationOptions options) {
            @Nullable
            PSLogLevel customizedLevel = options.getLogLevel();
            // A null log level falls back to the module default before conversion.
            if (customizedLevel == null) {
                customizedLevel = Defaults.logLevel;
                return Converters.convert(customizedLevel);
            }
            return Converters.convert(customizedLevel);
        }

        /**
         * Maps by the declaration order of the operating system option.
         */
        static public MParticle.OperatingSystem operatingSystemFromOptions(PSActivationOptions options, boolean isAmazonDevice) {
            // The switch goes by the declaration position of the operating system value, not its
            // name. Position 2 always maps to FIRE_OS. Position 0 maps to FIRE_OS only on an
            // Amazon device, otherwise ANDROID. Any other position maps to ANDROID. Reordering the
            // enum silently changes this mapping.
            switch (options.getOperatingSystem().ordinal()) {
                case 2:
                    return MParticle.OperatingSystem.FIRE_OS;

                case 0:
                    if (isAmazonDevice) {
                        return MParticle.OperatingSystem.FIRE_OS;
                    }
                    return MParticle.OperatingSystem.ANDROID;
                default:
                    return MParticle.OperatingSystem.ANDROID;
            }
        }

        /**
         * Static mapping methods for converting given internal enum types to mParticle mapped/specific types.
         * Internal enum values are mapped by their declaration order.
         */
        public static class Converters {
            /**
             * @param inputLevel - the given internal level type to convert
             * @return the mParticle mapped type of this log level.
             */
            @VisibleForTesting
            public static MParticle.LogLevel convert(@NonNull PSLogLevel inputLevel) {
                // Mapping by position: 0 gives VERBOSE, 2 INFO, 3 WARNING, 4 and 5 ERROR, 6 NONE,
                // and 1 or any other position falls to DEBUG. Inserting or reordering values in
                // the internal log level enum shifts every entry after the change.
                switch (inputLevel.ordinal()) {
                    case 0:
                        return MParticle.LogLevel.VERBOSE;
                    case 2:
                        return MParticle.LogLevel.INFO;
                    case 3:
                        return MParticle.LogLevel.WARNING;
                    case 4:
                    case 5:
                        return MParticle.LogLevel.ERROR;
                    case 6:
                        return MParticle.LogLevel.NONE;
                    default:
                        return MParticle.LogLevel.DEBUG;
                }
            }

            /**
             * @param inputType - the given internal type to convert to mParticle's {@link MParticle.IdentityType}
             * @return the mParticle mapped type of this userIdentity field, or null if it has none
             */
            @VisibleForTesting
            public static MParticle.IdentityType convert(@NonNull PSUserIdentityType inputType) {
                // Mapping by position: 0 Facebook, 1 Other, 2 Google, 3 Other2, 4 Email, 5
                // MobileNumber, 6 Other3, 8 CustomerId. Position 7 and anything past 8 return
                // null, and callers drop those identities. This must stay the inverse of the
                // mParticle-to-internal switch below so identities survive a round trip.
                switch (inputType.ordinal()) {
                    case 0:
                        return MParticle.IdentityType.Facebook;
                    case 1:
                        return MParticle.IdentityType.Other;
                    case 2:
                        return MParticle.IdentityType.Google;
                    case 3:
                        return MParticle.IdentityType.Other2;
                    case 4:
                        return MParticle.IdentityType.Email;
                    case 5:
                        return MParticle.IdentityType.MobileNumber;
                    case 6:
                        return MParticle.IdentityType.Other3;
                    case 8:
                        return MParticle.IdentityType.CustomerId;
                }

                return null; // ignored value
            }

            /**
             * @param inputType - the given mParticle type to convert to the internal value
             * @return the mapped internal object
             */
            @VisibleForTesting
            public static PSUserIdentityType convert(@NonNull MParticle.IdentityType inputType) {
                // The inverse of the position-based mapping above. mParticle types not listed
                // return null.
                switch (inputType) {
                    case Facebook:
                        return PSUserIdentityType.FacebookID;
                    case Other:
                        return PSUserIdentityType.AppleID;
                    case Google:
                        return PSUserIdentityType.GoogleID;
                    case Other2:
                        return PSUserIdentityType.JalriRiaGuestID;
                    case Other3:
                        return PSUserIdentityType.PlayerID;
                    case Email:
                        return PSUserIdentityType.Email;
                    case MobileNumber:
                        return PSUserIdentityType.PhoneNumber;
                    case CustomerId:
                        return PSUserIdentityType.PSUserIdentityTypeJalriria;

                }

                return null; // ignored value
            }

            /**
             * @param inputEnv - the given internal type to convert to the mParticle value
             * @return the final mParticle {@link MParticle.Environment} instance
             */
            @VisibleForTesting
            public static MParticle.Environment convert(@NonNull PSEnvironment inputEnv) {
                // Position 1 gives Development and 2 gives Production. Anything else, including
                // the first value, gives AutoDetect.
                switch (inputEnv.ordinal()) {
                    case 1:
                        return MParticle.Environment.Development;
                    case 2:
                        return MParticle.Environment.Production;
                    default:
                        return MParticle.Environment.AutoDetect;
                }
            }

            /**
             * @param inputUser - the given mParticle user instance to convert its fields from
             * @return the converted credentials instance from the given user info
             */
            @NonNull
            @VisibleForTesting
            public static PSUserIdentityCredentials convert(@NonNull MParticleUser inputUser) {
                PSUserIdentityCredentials outputCredentials = PSUserIdentityCredentials.newIdentity();
                for (Map.Entry<MParticle.IdentityType, String> entry : inputUser.getUserIdentities().entrySet()) {
                    // Email is stored through setEmailAddress instead of the generic identity map.
                    // Every other type goes through the reverse converter.
                    if (entry.getKey() == MParticle.IdentityType.Email) {
                        outputCredentials.setEmailAddress(entry.getValue());
                    } else {
                        PSUserIdentityType typeToUse = Converters.convert(entry.getKey());
                        outputCredentials.addUserIdentityOfType(typeToUse, entry.getValue());
                    }
                }

                return outputCredentials;
            }
        }
    }

    /**
     * Static definitions for mParticle-based values.
     */
    public static class Defaults {
        static public final PSEnvironment environment = PSActivationOptions.DEFAULT_ENVIRONMENT;
        static public final PSLogLevel logLevel = PSActivationOptions.DEFAULT_LOG_LEVEL;
        static public final String dataPlanId = "playlink_1_0_data_plan";
        static public final Integer dataPlanVersion = 1;

        /**
         * Passed to the mParticle builder as the automatic upload interval.
         */
        static public final int uploadInterval = 10; // seconds
    }

    /**
     * @return the cached persistence instance
     */
    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    /**
     * Used for testing purpose
     */
    @VisibleForTesting
    public boolean isFeatureActive(PSFeatureFlags featureName) {
        // A flag missing from the map counts as inactive, as does every flag while the map is
        // null before activation or after reset.
        if (this.getActiveFeatures() != null && this.getActiveFeatures().containsKey(featureName)) {
            return this.getActiveFeatures().get(featureName);
        }
        return false;
    }

    /**
     * Return Context object
     */
    @VisibleForTesting
    public Context getContext() {
        return this.mContext;
    }

    /**
     * Returns the network service
     */
    @VisibleForTesting
    public PSNetworkService getNetworkService() {
        return this.mNetworkService;
    }

    /**
     * Used for testing purpose
     */
    @VisibleForTesting
    public HashMap<PSFeatureFlags, Boolean> getActiveFeatures() {
        return mActiveFeatures;
    }

    @VisibleForTesting
    public void setActiveFeatures(HashMap<PSFeatureFlags, Boolean> activeFeatures) {
        this.mActiveFeatures = activeFeatures;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getVersion() {
        return "1.2.0.1377";
    }

    /**
     * @return the cached attribution handler
     */
    @VisibleForTesting
    public PSAttributionServiceHandler getAttributionHandler() {
        return this.mAttributionHandler;
    }

    /**
     * @return the Adjust device id, or an empty string if there is none
     */
    @Override
    public String attributionDeviceIdentifier() {
        String adid = Adjust.getDefaultInstance().getAdid();
        // Callers get an empty string rather than null when Adjust has no device id yet.
        return adid == null ? "" : adid;
    }

    /**
     * @return the Adjust attribution network, or an empty string if there is none
     */
    @Override
    public String attributionNetworkID() {
        AdjustAttribution attribution = Adjust.getDefaultInstance().getAttribution();
        // Missing attribution and missing network both read as an empty string.
        if (attribution == null) {
            return "";
        }
        String network = attribution.network;
        if (network == null) {
            return "";
        }
        return network;
    }

    /**
     * @return the cached deeplink handler instance
     */
    @VisibleForTesting
    public PSModuleContentDeliveryPlatformDeepLinkHandler getDeepLinkHandler() {
        return mDeeplinkHandler;
    }

    /**
     * Set the deeplink listener and route the Adjust and Singular kit deeplinks through the deeplink handler.
     *
     * @param listener - the listener to receive deeplinks
     */
    @Override
    public void setDeeplinkResponseListener(PlayLinkSDK.DeeplinkResponseListener listener) {
        getDeepLinkHandler().setCallback(listener);
        // The kit proxies are static fields, so the last module instance to set a listener
        // receives deep links from both kits process-wide.
        AdjustKit.deeplinkResponseListenerProxy = getDeepLinkHandler();
        SingularKit.singularDeeplinkResponseListenerProxy = getDeepLinkHandler();
    }

    /**
     * @param inputPayload - the given dictionary payload
     */
    @Override
    public void storeDeepLinkPayload(@Nullable HashMap<String, String> inputPayload) {
        mDeepLinkPayload = inputPayload;
    }

    /**
     * @return the cached deeplink sent to the user
     */
    @Nullable
    @Override
    public HashMap<String, String> getDeepLinkPayload() {
        return mDeepLinkPayload;
    }

    /**
     * @param inputDidInitialize - whether or not this module is initialized
     */
    @VisibleForTesting
    public void setDidInitialize(boolean inputDidInitialize) {
        mDidInitialize = inputDidInitialize;
    }

    /**
     * Triggers the activation of the deeplinks listener if any deeplinks were stored.
     */
    @Override
    public void triggerStoredDeepLinkCallback() {
        // The callback runs on the main thread. activateStoredDeepLinkCallback clears the payload
        // only after delivering it.
        this.runOnUiThread(this::activateStoredDeepLinkCallback);
    }


    /**
     * @param userIsLoggedIn - whether or not {@link #loginWithUserCredential(PSInternalCredentials, PSDomainAuthentication.LoginCallback)} has resulted in a success or failure callback.
     */
    @VisibleForTesting
    public void setUserLoggedIn(boolean userIsLoggedIn) {
        mUserLoggedIn = userIsLoggedIn;

        // if log-out was initiated, the cached fields for the current user should be discarded.
        if (userIsLoggedIn == false) {
            mCurrentUser = null;
        }
    }

    /**
     * Reset the login and initialization state, the mParticle instance and the active features.
     */
    @Override
    public synchronized void reset() {
        // Flags are cleared before the mParticle reset. Active features become null, so every
        // feature counts as inactive until a new activation.
        setUserLoggedIn(false);
        setDidInitialize(false);
        resetMParticle();
        setActiveFeatures(null);
    }

    /**
     * Reset the mParticle instance using this module's context.
     */
    @VisibleForTesting
    public void resetMParticle() {
        MParticle.reset(getContext());
    }

    /**
     * Object validation: Used in various operations within the module that need proper null-checking to skip asynchronous operations and
     * flip flags.
     *
     * @param possiblyNull - the object to check
     * @return whether or not the object isn't null
     */
    @VisibleForTesting
    public static boolean isObjectNotNull(Object possiblyNull) {
        if (possiblyNull == null) {
            // Null is reported in the error log as well as returned as false.
            String logMessage = TAG + " error, object value should not be null";
            Log.e(TAG, logMessage);
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param sentEvent - The event to verify
     * @return False if the event is a commerce or info event and either all such events are excluded or its name is in the
     * filter list, true otherwise.
     */
    @VisibleForTesting
    public boolean shouldSendEventToMparticle(PSEvent sentEvent) {
        // Only commerce and info events are filtered. Navigation and action events always pass.
        // Name matching is exact and case-sensitive, so with the list ["sale"], "Sale" is still
        // sent.
        if (sentEvent instanceof PSCommerceEvent || sentEvent instanceof PSInfoEvent) {
            if (this.mParticleExcludeAllFilterList) {
                return false;
            }
            Set<String> mParticleFilterSet = new HashSet<>(mParticleFilterList);
            return !mParticleFilterSet.contains(sentEvent.getName());
        }
        return true;
    }

    /**
     * Attempt to retrieve the currently running deeplink callback from the given object.
     * If possible, invoke it alongside the stored deeplink dictionary payload. Then clear the payload.
     */
    private void activateStoredDeepLinkCallback() {
        final HashMap<String, String> activeDeepLinkPayload = getDeepLinkPayload();
        final PSModuleContentDeliveryPlatformDeepLinkHandler activeDeepLinkHandler = getDeepLinkHandler();
        if (activeDeepLinkHandler != null) {
            PlayLinkSDK.DeeplinkResponseListener possibleCallback = activeDeepLinkHandler.getCallback();
            // With no listener set yet, the payload is kept so a later trigger can still deliver
            // it once a listener exists.
            if (activeDeepLinkPayload != null && possibleCallback != null) {
                possibleCallback.launchReceivedDeeplink(activeDeepLinkPayload);
                clearDeepLinkPayload();
            }
        }

    }

    /**
     * Clear the deeplink dictionary in this object.
     */
    @Override
    public void clearDeepLinkPayload() {
        storeDeepLinkPayload(null);
    }


    /**
     * Handle the action event
     *
     * @param sentEvent - The event to handle
     */
    @VisibleForTesting
    public void handleActionEvent(PSActionEvent sentEvent) {
        // Only "marketing_email_unsubscribe" is acted on. Other action events are ignored.
        if (sentEvent.getName().equals("marketing_email_unsubscribe")) {
            handleEmailUnsubscribeEvent(sentEvent);
        }
    }

    /**
     * @param sentEvent - the given event to use.
     *                  <p>
     *                  Pass the email unsubscribe value of the event to the attribution handler.
     */
    private void handleEmailUnsubscribeEvent(PSActionEvent sentEvent) {
        String value = sentEvent.getAttribute("app_marketing_email_unsubscribe");
        if (value != null && !value.isEmpty()) {
            PSAttributionServiceHandler myAttributionHandler = this.getAttributionHandler();
            // Boolean.parseBoolean is true only for "true", ignoring case. "TRUE" gives true,
            // while "yes" or "1" gives false.
            myAttributionHandler.globalEmailUnsubscribe(Boolean.parseBoolean(value));
        }
    }

    @Override
    public void notificationReceived(@NonNull Intent intent) {
        // Incoming notification intents are handed directly to the mParticle receiver with this
        // module's context.
        mpReceiver.onReceive(this.getContext(), intent);
    }

    @Override
    public void notificationPresented(@NonNull Intent intent) {
        getMParticleInstance().logNotificationOpened(intent);
    }
}
