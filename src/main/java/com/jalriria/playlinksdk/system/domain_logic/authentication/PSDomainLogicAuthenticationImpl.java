/*
 * Runs SDK activation, credential login, anonymous login, JWT login, identity modification,
 * anonymous-account merge and logout. It checks the caller's credentials, converts them to
 * PSInternalCredentials and passes them to the content delivery platform module. Each platform
 * result goes through an inner wrapper class that publishes events on the event bus, sends BI data
 * and stores login type, login streak and last-login time before or after it reaches the caller's
 * optional callback. The flags activationInProgress, activationComplete and mLoginWithJwt are
 * shared by the entry points and the wrappers. Logins retry while activation runs, and logout
 * branches on the JWT flag.
 */
package com.jalriria.playlinksdk.system.domain_logic.authentication;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.data.PSInternalCredentials;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomer;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerSupportEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.events.PSTechEvent;
import com.jalriria.playlinksdk.system.events.PSUserStateEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.utilities.AuthenticationUtilities;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.jalriria.playlinksdk.system.utilities.JWTUtilities;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PSDomainLogicAuthenticationImpl extends PSDomainLogicCompact implements PSDomainLogicAuthentication {

    /**
     * Holds the event names, attribute names and store keys used across this class. It also holds
     * the list of hard identity types: haveSameHardIdentities compares them,
     * haveAnyHardIdentityTypes detects them, and extractIdentitiesForModification refuses to
     * overwrite any of them that the current user already has.
     */
    public static class Constants {

        public static final String ATTRIBUTE_PS_GUEST_ID = "psguestid";
        public static final String ATTRIBUTE_LOGIN_TYPE = "login_type";
        public static final String ATTRIBUTE_USER_CREATION_TIME = "user_creation_time";
        public static final String ATTRIBUTE_CREATION_TIME = "creation_time";

        /**
         * Arrays.asList returns a fixed-size list, so callers can only read it. Membership tests
         * with contains are linear, which is fine for six entries. The order of the entries does
         * not change any result, only which mismatch stops haveSameHardIdentities first.
         */
        public static final List<PSUserIdentityType> hardUserIdentityTypes = Arrays.asList(
                PSUserIdentityType.AppleID,
                        PSUserIdentityType.FacebookID,
                        PSUserIdentityType.GoogleID,
                        PSUserIdentityType.JalriRiaGuestID,
                        PSUserIdentityType.PlayerID,
                        PSUserIdentityType.PSUserIdentityTypeJalriria
        );

        public static final String EVENT_SDK_ACTIVATION = "SDK Activation";
        public static final String EVENT_CUSTOMER_SUPPORT_PLAYERID = "SDK customer support playerid";
        public static final String EVENT_CUSTOMER_SUPPORT_SUPPORTCODE = "SDK customer support supportcode";
        /**
         * This is a prefix. triggerLoginEvents appends the login type to it, so a GoogleID login
         * gives an event named "login_google". That event is still published under the bare
         * prefix.
         */
        public static final String EVENT_LOGIN = "login_";
        public static final String EVENT_LOGIN_TYPE = "login";
        public static final String EVENT_LOGOUT = "logout";
        public static final String EVENT_RETAINED_D1 = "retained_d1";
        public static final String EVENT_RETAINED_D3 = "retained_d3";
        public static final String EVENT_RETAINED_D7 = "retained_d7";
        public static final String EVENT_RETAINED_D14 = "retained_d14";
        public static final String EVENT_RETAINED_D30 = "retained_d30";
        public static final String EVENT_RETAINED_D60 = "retained_d60";
        public static final String EVENT_ACCOUNT_MERGE = "auth_modify";
        public static final String EVENT_USER_STATE = "SDK User_state";

        /**
         * These four keys are read from the in-memory store by readFromMemoryStore for the user
         * service login event. A key that is absent becomes an empty string there.
         */
        public static final String MEMORY_KEY_FOR_LEVEL = "tay_level";
        public static final String MEMORY_KEY_FOR_VIP_TIER = "tay_vip_tier";
        public static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT = "bi_and_tay_total_purchases_amount";
        public static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT = "tay_total_purchases_count";

        /**
         * LOGIN_TYPE_KEY is a plain on-disk key. The two keys after it are stored per player
         * through the identifier-scoped on-disk methods, with the player id as the identifier.
         */
        public static final String LOGIN_TYPE_KEY = "login_type_key";
        public static final String LAST_LOGIN_TIMESTAMP_KEY = "last_login_timestamp_key";
        public static final String LOGIN_STREAK_KEY = "login_streak_key";
        public static final String LOGOUT_JWT_ERROR = "No user is currently logged in with JWT, please login using JWT with a valid user before trying to access the modify functionality.";
    }

    /**
     * Collaborators are assigned once in the constructor and reached through the getters below.
     * They are public only so tests can replace them.
     */
    @VisibleForTesting public PSServiceEventBus mEventBus;
    @VisibleForTesting public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;
    @VisibleForTesting public PSDomainLogicCustomer mCustomerLogic;
    @VisibleForTesting public PSServicePersistence mServicePersistence;
    @VisibleForTesting public PSNetworkService mNetworkService;
    @VisibleForTesting public PSServiceUser mServiceUser;
    @VisibleForTesting public PSServiceDeviceInformation mServiceDeviceInformation;
    @VisibleForTesting public PSServiceBi mServiceBi;
    /**
     * Only ActivationCallbackWrapper.onSuccess, through setActivationState, sets this flag;
     * nothing in this class sets it back to false. It is separate from wasInitialized, which asks
     * the platform instead.
     */
    @VisibleForTesting public boolean activationComplete = false;
    /**
     * Set after the JWT network login succeeds and cleared only after the server-side JWT logout
     * succeeds. logout checks it to decide between the plain platform logout and the extra server
     * logout.
     */
    @VisibleForTesting public boolean mLoginWithJwt;

    private static final String TAG = "PlaylinkSDK " + PSDomainLogicAuthenticationImpl.class.getSimpleName();

    /**
     * True from the moment activation is handed to the platform until the activation wrapper
     * receives either result. While it is true, login and loginWithAnonymousUser re-post
     * themselves instead of failing.
     */
    @VisibleForTesting public boolean activationInProgress;

    public PSDomainLogicAuthenticationImpl(@NonNull PSServiceEventBus eventBus, @NonNull PSModuleContentDeliveryPlatform contentDeliveryPlatform, @NonNull PSDomainLogicCustomer customerLogic, @NonNull PSServicePersistence servicePersistence, @NonNull PSNetworkService networkService, @NonNull PSServiceUser serviceUser, @NonNull  PSServiceDeviceInformation serviceDeviceInformation, @NonNull PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mContentDeliveryPlatform = contentDeliveryPlatform;
        mCustomerLogic = customerLogic;
        mServicePersistence = servicePersistence;
        mNetworkService = networkService;
        activationInProgress = false;
        mServiceUser = serviceUser;
        mServiceDeviceInformation = serviceDeviceInformation;
        mServiceBi = serviceBi;
        // This starts preparing the advertising id with the network service's Android context. It
        // must run after the fields are assigned, because both getters read those fields.
        // sendUserServiceLoginEvent later reads the id through getAdvertisingId.
        getDeviceInformationService().prepareAdvertisingId(getNetworkService().getContext());
    }

    @Override
    public boolean getActivationState() {
        return activationComplete;
    }

    @Override
    public boolean isActivationInProgress() {
        return activationInProgress;
    }

    @Override
    public boolean wasInitialized() {
        // This is the gate for login, anonymous login, modify, merge and internalLogout. A false
        // value makes each of them fail or, for logins during activation, retry.
        return getContentDeliveryPlatform().isInitialized();
    }

    @Override
    public void activateWithOptionsAndStateListener(@NonNull PSActivationOptions options, @Nullable PlayLinkSDK.ActivationStateListener callback, @Nullable PlayLinkSDK.AttributionListener attributionListener) {
        // Null options are ignored: the flag stays unchanged and neither callback is called.
        // Otherwise the flag is set before the platform call, so logins that arrive while
        // activation runs are retried and not rejected. The wrapper clears it on either outcome.
        if (isObjectNotNull(options)) {
            activationInProgress = true;
            ActivationCallbackWrapper activationCallbackWrapper = new ActivationCallbackWrapper(options, callback);
            getContentDeliveryPlatform().activateWithOptionsAndStateListener(options, activationCallbackWrapper, attributionListener);
        }
    }

    @Nullable
    @Override
    public PSUserIdentityCredentials getUserCredentials() {
        return getContentDeliveryPlatform().getUserCredentials();

    }

    @Override
    public void login(@NonNull PSUserIdentityCredentials userCredentials, @Nullable PSDomainAuthentication.LoginCallback callback) {
        if (wasInitialized()) {
            if (isObjectNotNull(userCredentials)) {

                // The creation date is required because LoginCallbackWrapper passes it to
                // triggerLoginEvents, which works out the retention day count from it.
                if (hasNoUserCreationDate(userCredentials)) {
                    if (isObjectNotNull(callback)) {
                        callback.onFailure(new PSAuthenticationError("Unable to locate UserCreationDate in passed credentials, this is a required parameter", PSAuthenticationError.INVALID_CREDENTIALS));
                    }
                    return;
                }

                // a player id plus at least one of FacebookID, GoogleID, AppleID or
                // PSUserIdentityTypeJalriria is required
                if (hasNoPlayerId(userCredentials) || !hasAtLeastOneSocialId(userCredentials)) {

                    if (isObjectNotNull(callback)) {
                        callback.onFailure(new PSAuthenticationError("Unable to locate required credentials combination. " +
                                "\nPlayerID is mandatory, additionally you must provide one of the following identity types: " +
                                "FacebookID, AppleID, GoogleID. " +
                                "\nFor better performance you may report the following optional values: an email, phone number. " +
                                "\n", PSAuthenticationError.INVALID_CREDENTIALS_COMBINATION));
                    }
                    return;
                }

                // The current credentials are read before any conversion so the caller's hard
                // identities can be compared with the user who is logged in now.
                PSUserIdentityCredentials currentUserCredentials = getUserCredentials();
                Date userCreationDate = userCredentials.getUserCreationDate();
                PSInternalCredentials internalCredentials = convertToInternalCredentials(userCredentials);
                // The JalriRiaGuestID key is added with a null value to the converted credentials
                // sent to the platform only. The comparison below still uses the caller's own
                // object, and getLoginTypeFromCredentials ignores this type.
                internalCredentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, null);
                String loginType = getLoginTypeFromCredentials(internalCredentials);
                LoginCallbackWrapper wrapper = new LoginCallbackWrapper(userCreationDate, loginType, callback);
                // When the current user already has the same value, or the same absence, for all
                // six hard types, the platform login is skipped. Success is reported with the
                // platform's current credentials, and the wrapper still publishes the login
                // events. Example: current {PlayerID "p1", GoogleID "g1"} against new {PlayerID
                // "p1", GoogleID "g1", Email "e"} match, because Email is not a hard type, so the
                // new Email is not sent to the platform.
                if (isObjectNotNull(currentUserCredentials) && haveSameHardIdentities(currentUserCredentials, userCredentials)) {
                    PSUserIdentityCredentials userIdentityCredentials = getContentDeliveryPlatform().getUserCredentials();
                    triggerCustomerSupportEvent(internalCredentials);
                    wrapper.onSuccess(userIdentityCredentials);
                } else {
                    // The support event is published in both branches, before the login result is
                    // known.
                    triggerCustomerSupportEvent(internalCredentials);
                    internalLogin(internalCredentials, wrapper);
                }
            }
        } else {
            if (isActivationInProgress()) {
                // new Handler() binds to the calling thread's Looper, so this path needs a thread
                // that has one. The call repeats every 400 ms until the platform is initialized or
                // activation ends. If activation fails, the flag is cleared and the next retry
                // reports the not-activated error.
                new Handler().postDelayed(() -> login(userCredentials, callback), 400);
            } else if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
        }
    }

    @Override
    public void loginWithAnonymousUser(@NonNull PSUserIdentityCredentials userCredentials, @Nullable PSDomainAuthentication.LoginCallback callback) {
        if (wasInitialized()) {
            if (isObjectNotNull(userCredentials)) {

                // adjustUserCredentials adds the customer guest id to the caller's own object and
                // returns that same object. The later checks and the hard-identity comparison
                // therefore include that guest id. Unlike login, no social identity is required
                // here.
                PSUserIdentityCredentials adjustedCredentials = adjustUserCredentials(userCredentials);

                if (hasNoUserCreationDate(adjustedCredentials)) {
                    if (isObjectNotNull(callback)) {
                        callback.onFailure(new PSAuthenticationError("Unable to locate UserCreationDate in passed credentials, this is a required parameter", PSAuthenticationError.INVALID_CREDENTIALS));
                    }
                    return;
                }

                if (hasNoPlayerId(adjustedCredentials)) {
                    if (isObjectNotNull(callback)) {
                        callback.onFailure(new PSAuthenticationError("Unable to locate required credentials combination. " +
                                "\nPlayerID is mandatory. " +
                                "\nFor better performance you may report the following optional values: an email, phone number.",
                                PSAuthenticationError.INVALID_CREDENTIALS_COMBINATION));
                    }
                    return;
                }

                PSUserIdentityCredentials currentUserCredentials = getUserCredentials();
                Date userCreationDate = adjustedCredentials.getUserCreationDate();
                PSInternalCredentials internalCredentials = convertToInternalCredentials(adjustedCredentials);
                String loginType = getLoginTypeFromCredentials(internalCredentials);
                LoginCallbackWrapper wrapper = new LoginCallbackWrapper(userCreationDate, loginType, callback);
                if (isObjectNotNull(currentUserCredentials) && haveSameHardIdentities(currentUserCredentials, adjustedCredentials)) {
                    PSUserIdentityCredentials userIdentityCredentials = getContentDeliveryPlatform().getUserCredentials();
                    triggerCustomerSupportEvent(internalCredentials);
                    wrapper.onSuccess(userIdentityCredentials);
                } else {
                    triggerCustomerSupportEvent(internalCredentials);
                    internalLogin(internalCredentials, wrapper);
                }
            }
        } else {
            if (isActivationInProgress()) {
                // The retry captures the caller's original object. Because adjustment happens only
                // after the initialization check, that object has not been modified yet when the
                // retry is posted.
                new Handler().postDelayed(() -> loginWithAnonymousUser(userCredentials, callback), 400);
            } else if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
        }
    }

    @Override
    public void loginWithJWT(@NonNull String token, @Nullable PSDomainAuthentication.LoginCallback callback) {
        // There is no initialization check here. The token goes straight to the authentication
        // network client, and the listener decides which login path the resulting credentials
        // take.
        getNetworkService().getNetworkServiceClient(PSNetworkDomain.Authentication).authenticateWithJWT(token, new PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel>() {
            @Override
            public void onFailure(String data, PSAuthenticationError error, PSAuthDataModel responseModel) {
                // The raw response data and the network error are merged into one authentication
                // error. The failure is then reported to the caller, published as a logged-out
                // user state and sent to anonymous BI as s_error.
                PSAuthenticationError authError = AuthenticationUtilities.PSDomainAuthenticationErrorMaker(data, error);
                if (callback != null) {
                    callback.onFailure(authError);
                }
                sendUserStateEvents(false);
                HashMap<String, String> biData = new HashMap<>();
                biData.put("context", "login_failed");
                biData.put("feature", "login");
                getServiceBi().sendClientDataToAnonBi(biData, "s_error");
            }

            @Override
            public void onSuccess(String data, PSAuthenticationError error, PSAuthDataModel responseModel) {

                PSUserIdentityCredentials userCredentials = AuthenticationUtilities.PSDomainAuthenticationCredentialsMaker(responseModel);
                // The response model decides between the anonymous path and the credential path.
                // Either call may finish asynchronously, so the lines after it run right away,
                // before the delegated login reports success or failure.
                if (AuthenticationUtilities.PSDomainAuthenticationLoginType(responseModel)) {
                    loginWithAnonymousUser(userCredentials, callback);
                } else {
                    login(userCredentials, callback);
                }

                setLoginWithJwtState(true);
                // The game_open timestamp comes from the in-memory key bi_startup_key.
                // triggerLogoutEvent writes that key with the logout time in ISO 8601 form.
                sendToBi("game_open", getServicePersistence().getInMemoryKeyValueStore().objectForKey("bi_startup_key").toString());
                sendToBi("login", DateUtilities.convertToBiTimeStamp(new Date()));
                sendUserStateEvents(true);

                mLoginWithJwt = true;
                Log.d(TAG, "cookies are saved");
            }
        });
    }

    @Override
    public void modify(@NonNull PSUserIdentityCredentials userCredentials, @Nullable PSDomainAuthentication.ModifyCallback callback) {
        // Once initialized, the platform's current user must exist and be logged in. Otherwise the
        // caller receives USER_NOT_LOGGED_IN.
        if (wasInitialized()) {

            PSCDPUser user = getContentDeliveryPlatform().getCurrentUser();
            if (isObjectNotNull(user) && user.isLoggedIn()) {
                // Credentials with no hard types at all, for example only Email and PhoneNumber,
                // are forwarded unchanged. When hard types are present, those the current user
                // already holds are removed first.
                if (haveAnyHardIdentityTypes(userCredentials)) {
                    userCredentials = extractIdentitiesForModification(userCredentials);
                } else {
                    ModifyCallbackWrapper wrapper = new ModifyCallbackWrapper(callback);
                    internalModifyUserIdentity(convertToInternalCredentials(userCredentials), wrapper);
                    return;
                }
                // This second check runs on the filtered credentials. Example: current {PlayerID,
                // GoogleID}, request {GoogleID "g2", Email "e"}. Filtering drops GoogleID and
                // keeps Email, so no hard type remains and the call fails with the "No valid
                // identities" error. A request {FacebookID "f1"} for a user without FacebookID
                // keeps FacebookID and is forwarded.
                if (haveAnyHardIdentityTypes(userCredentials)) {
                    ModifyCallbackWrapper wrapper = new ModifyCallbackWrapper(callback);
                    internalModifyUserIdentity(convertToInternalCredentials(userCredentials), wrapper);

                } else {
                    if (isObjectNotNull(callback)) {
                        callback.onFailure(new PSAuthenticationError("No valid identities found. The following identities cannot be modified after they were set: Apple, Facebook, Google, Guest ID, Player ID"));
                    }
                }
            } else {
                if (isObjectNotNull(callback)) {
                    callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", PSAuthenticationError.USER_NOT_LOGGED_IN));
                }
            }
        } else {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
        }
    }

    @Override
    public void logout(@Nullable PSDomainAuthentication.LogoutCallback callback) {
        // BI, the logout event and the logged-out user state are sent before any logout result is
        // known, so they are sent even when the platform logout later fails.
        sendToBi("logout");

        triggerLogoutEvent();
        sendUserStateEvents(false);
        // after a JWT login the server logout below gives the caller its one result
        internalLogout(new LogoutCallbackWrapper(getLoginWithJwtState() ? null : callback));
        // Only a successful server logout clears the cookie entries and the JWT flag. On failure
        // the flag stays true, so the next logout tries the server again. The platform logout
        // above still runs first in both cases.
        if (getLoginWithJwtState()) {
            getNetworkService().getNetworkServiceClient(PSNetworkDomain.Authentication).logoutWithJWT(new PSNetworkCallbackListener<String, PSAuthenticationError, Boolean>() {
                @Override
                public void onFailure(String data, PSAuthenticationError error, Boolean responseModel) {
                    PSAuthenticationError authError = new PSAuthenticationError(Constants.LOGOUT_JWT_ERROR, PSAuthenticationError.USER_NOT_LOGGED_IN);
                    if (callback != null) {
                        callback.onFailure(authError);
                    }
                }

                @Override
                public void onSuccess(String data, PSAuthenticationError error, Boolean resultModel) {
                    // The encoded cookie lives in the secured store, while its decoded form and
                    // the decoded client JWT live in the in-memory store. All three are removed,
                    // so getSupportCode can no longer fall back to the JWT claim.
                    getServicePersistence().getSecuredKeyValueStore().removeObjectForKey("cookie");
                    getServicePersistence().getInMemoryKeyValueStore().removeObjectForKey("cookie-decoded");
                    getServicePersistence().getInMemoryKeyValueStore().removeObjectForKey("client-jwt-decoded");

                    setLoginWithJwtState(false);

                    Log.d(TAG, "cookies are deleted");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    @Override
    public String logTAG() {
        return PSDomainLogicAuthenticationImpl.TAG;
    }

    @Override
    public void mergeAnonymousAccount(@NonNull PSUserIdentityCredentials userCredentials, @Nullable PSDomainAuthentication.MergeCallback callback) {
        if (wasInitialized()) {
            // Each rejection path reports a distinct error. A missing or logged-out user gives
            // USER_NOT_LOGGED_IN, and a logged-in user who is not anonymous gives
            // USER_NOT_MATCHING_EXPECTED_TYPE.
            PSCDPUser user = getContentDeliveryPlatform().getCurrentUser();
            if (isObjectNotNull(user)) {
                if (user.isLoggedIn()) {
                    if (user.isAnonymous()) {

                        // exactly one of FacebookID, AppleID or GoogleID is allowed; zero also
                        // fails with this message, and PSUserIdentityTypeJalriria is not
                        // counted here
                        if (countSocialIdsInCredentials(userCredentials) != 1) {
                            if (isObjectNotNull(callback)) {
                                callback.onFailure(new PSAuthenticationError("Multiple social login identifiers detected, merge operation aborted. \n" +
                                        "You may merge account with only one social credential",
                                        PSAuthenticationError.INVALID_CREDENTIALS));
                            }
                            return;
                        }

                        PSInternalCredentials internalCredentials = convertToInternalCredentials(userCredentials);
                        // As in login, the guest id key is added with a null value to the
                        // converted credentials. MergeCallbackWrapper later reads the real guest
                        // id from customer logic for the merge event.
                        internalCredentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, null);
                        String loginType = getLoginTypeFromCredentials(internalCredentials);
                        MergeCallbackWrapper wrapper = new MergeCallbackWrapper(callback, loginType);
                        internalModifyUserIdentity(internalCredentials, wrapper);

                    } else {
                        if (isObjectNotNull(callback)) {
                            callback.onFailure(new PSAuthenticationError("The method is available only for anonymous users, provide a valid user and try again",
                                    PSAuthenticationError.USER_NOT_MATCHING_EXPECTED_TYPE));
                        }
                    }
                } else {
                    if (isObjectNotNull(callback)) {
                        callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", PSAuthenticationError.USER_NOT_LOGGED_IN));
                    }
                }
            } else {
                if (isObjectNotNull(callback)) {
                    callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", PSAuthenticationError.USER_NOT_LOGGED_IN));
                }
            }
        } else {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
        }
    }

    private void internalLogin(@NonNull PSInternalCredentials userCredentials, PSDomainAuthentication.LoginCallback callback) {
        // The callback passed here is the LoginCallbackWrapper, so events and BI are sent from its
        // onSuccess and not from this method.
        getContentDeliveryPlatform().loginWithUserCredential(userCredentials, callback);
    }

    @VisibleForTesting
    public void internalLogout(PSDomainAuthentication.LogoutCallback callback) {
        // This check is the same as in the public methods. For a JWT logout its failure goes to a
        // wrapper holding null, so only the server result reaches the caller.
        if (wasInitialized()) {

            PSCDPUser user = getContentDeliveryPlatform().getCurrentUser();

            if (isObjectNotNull(user) && user.isLoggedIn()) {
                getContentDeliveryPlatform().logout(callback);
            } else {
                if (isObjectNotNull(callback)) {
                    callback.onFailure(new PSAuthenticationError("No user is currently logged in, please login with a valid user before trying to access the modify functionality.", PSAuthenticationError.USER_NOT_LOGGED_IN));
                }
            }
        } else {
            if (isObjectNotNull(callback)) {
                callback.onFailure(new PSAuthenticationError("The SDK was not activated, please activate the SDK and try again"));
            }
        }
    }

    private void internalModifyUserIdentity(@NonNull PSInternalCredentials credentials, PSDomainAuthentication.ModifyCallback callback) {
        getContentDeliveryPlatform().modifyUserIdentity(credentials, callback);
    }

    private PSUserIdentityCredentials adjustUserCredentials(PSUserIdentityCredentials credentials) {
        // The guest id from customer logic is written into the caller's object, which is changed
        // in place and returned, with no copy made.
        String guestId = getCustomerLogic().getCustomerGuestId();
        credentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, guestId);
        return credentials;
    }

    private PSUserIdentityCredentials extractIdentitiesForModification(PSUserIdentityCredentials sourceCredentials) {
        // A null current-credentials value becomes an empty map, so no hard type counts as already
        // set and every non-null identity is kept.
        PSUserIdentityCredentials currentCredentials = getUserCredentials();
        PSUserIdentityCredentials preparedCredentials = PSUserIdentityCredentials.newIdentity();
        Map<PSUserIdentityType, String> currentUserIdentities = currentCredentials != null ? currentCredentials.getUserIdentities() : Collections.emptyMap();
        Map<PSUserIdentityType, String> userIdentities = sourceCredentials.getUserIdentities();
        Set<PSUserIdentityType> types = userIdentities.keySet();
        // Example: current {PlayerID "p1"}, source {PlayerID "p2", AppleID "a1", Email null}.
        // PlayerID is skipped as already set, AppleID is kept, and Email is dropped because its
        // value is null. The result holds only AppleID.
        for (PSUserIdentityType type : types) {

            // hard identities already set on the current user cannot be changed
            if (Constants.hardUserIdentityTypes.contains(type) && currentUserIdentities.containsKey(type)) {
                continue;
            }

            String identity = userIdentities.get(type);
            if (identity != null) {
                preparedCredentials.addUserIdentityOfType(type, identity);
            }
        }

        return preparedCredentials;
    }

    private PSDomainLogicCustomer getCustomerLogic() {
        return mCustomerLogic;
    }

    private boolean hasNoPlayerId(PSUserIdentityCredentials userCredentials) {
        // Only the presence of the key is checked, so a PlayerID entry with a null value still
        // counts as present.
        return !userCredentials.getUserIdentities().containsKey(PSUserIdentityType.PlayerID);
    }

    /**
     * accepts PSUserIdentityTypeJalriria besides the three social types; only key presence is
     * checked
     */
    private boolean hasAtLeastOneSocialId(PSUserIdentityCredentials userCredentials) {
        Map<PSUserIdentityType,String> userIdentities = userCredentials.getUserIdentities();
        boolean hasFbUserId = userIdentities.containsKey(PSUserIdentityType.FacebookID);
        boolean hasGmUserId = userIdentities.containsKey(PSUserIdentityType.GoogleID);
        boolean hasAppleUserId = userIdentities.containsKey(PSUserIdentityType.AppleID);
        boolean hasPSUserId = userIdentities.containsKey(PSUserIdentityType.PSUserIdentityTypeJalriria);

        return hasGmUserId || hasFbUserId || hasAppleUserId || hasPSUserId;
    }

    private boolean hasNoUserCreationDate(PSUserIdentityCredentials userCredentials) {
        // Fails only when the date object is null; no date range is checked.
        return !isObjectNotNull(userCredentials.getUserCreationDate());
    }

    private boolean haveSameHardIdentities(@NonNull PSUserIdentityCredentials sourceCredentials, @NonNull PSUserIdentityCredentials compCredentials) {
        // A type that is absent on both sides counts as equal, because Objects.equals(null, null)
        // is true. Example: {PlayerID "p1"} against {PlayerID "p1", Email "e"} is true, while
        // adding GoogleID "g1" to either side makes it false.
        boolean result = true;
        Map<PSUserIdentityType,String> sourceIdentities = sourceCredentials.getUserIdentities();
        Map<PSUserIdentityType,String> compIdentities = compCredentials.getUserIdentities();
        for (PSUserIdentityType type : Constants.hardUserIdentityTypes) {
            String oneValue = sourceIdentities.get(type);
            String otherValue = compIdentities.get(type);
            if (!Objects.equals(oneValue, otherValue)) {
                result = false;
                break;
            }
        }
        return result;
    }

    private boolean haveAnyHardIdentityTypes(PSUserIdentityCredentials userCredentials) {
        // True as soon as any key is one of the six hard types. Keys are checked, not values, so a
        // hard type mapped to null still counts.
        boolean result = false;
        Map<PSUserIdentityType,String> userIdentities = userCredentials.getUserIdentities();
        Set<PSUserIdentityType> types = userIdentities.keySet();
        for (PSUserIdentityType type : types) {
            if (Constants.hardUserIdentityTypes.contains(type)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * counts keys, not values; PSUserIdentityTypeJalriria is left out, unlike in
     * hasAtLeastOneSocialId
     */
    private int countSocialIdsInCredentials(PSUserIdentityCredentials userCredentials) {
        int counter = 0;
        Set<PSUserIdentityType> types = userCredentials.getUserIdentities().keySet();
        for (PSUserIdentityType type : types) {
            switch (type) {
                case FacebookID:
                case AppleID:
                case GoogleID:
                    counter ++;
                    break;
                default:
                    break;
            }
        }

        return counter;
    }

    private static PSInternalCredentials convertToInternalCredentials(@NonNull PSUserIdentityCredentials credentials) {
        // The result is always a new object. The creation date and every identity are copied, each
        // value passing through removeWhiteSpaceFromId, so the caller's credentials are never sent
        // to the platform directly.
        PSInternalCredentials result = PSInternalCredentials.newIdentity();
        result.setUserCreationDate(credentials.getUserCreationDate());

        Map<PSUserIdentityType, String> identities = credentials.getUserIdentities();
        Set<PSUserIdentityType> types = identities.keySet();

        for (PSUserIdentityType type : types) {
            String identity = identities.get(type);
            String preparedIdentity = AuthenticationUtilities.removeWhiteSpaceFromId(identity);
            result.addUserIdentityOfType(type, preparedIdentity);
        }
        return result;
    }

    // the first social identity found decides the login type
    @VisibleForTesting
    public String getLoginTypeFromCredentials(PSInternalCredentials credentials) {
        // "anon" is returned when no FacebookID, AppleID, GoogleID or PSUserIdentityTypeJalriria
        // key is present. Example: {PlayerID} gives "anon" and {PlayerID, GoogleID} gives
        // "google". The result is never empty.
        String result = "anon";

        Map<PSUserIdentityType, String> identities = credentials.getUserIdentities();
        Set<PSUserIdentityType> types = identities.keySet();

        for (PSUserIdentityType type : types) {
            switch (type) {
                case FacebookID:
                    result = "facebook";
                    break;
                case AppleID:
                    result = "apple";
                    break;
                case GoogleID:
                    result = "google";
                    break;
                case PSUserIdentityTypeJalriria:
                    result = "jalriria_identity";
                    break;
                default:
                    // The continue skips keys that are not social identity types. The break after
                    // the switch leaves the loop at the first match, so with both FacebookID and
                    // GoogleID present the result follows the map's iteration order.
                    continue;

            }
            break;
        }

        return result;
    }

    /**
     * Sits between the platform's activation result and the caller's listener, and keeps the
     * options so the activation event can carry them.
     */
    @VisibleForTesting public class ActivationCallbackWrapper implements PlayLinkSDK.ActivationStateListener {

        private final PlayLinkSDK.ActivationStateListener mCallback;
        private final PSActivationOptions mOptions;

        @VisibleForTesting
        public ActivationCallbackWrapper(PSActivationOptions options, @Nullable PlayLinkSDK.ActivationStateListener callback) {
            mCallback = callback;
            mOptions = options;
        }

        private PSActivationOptions getOptions() {
            return mOptions;
        }

        @Override
        public void onFailure(PSAuthenticationError error) {
            // Only the in-progress flag is cleared, and activationComplete keeps its earlier
            // value. Clearing the flag makes pending login retries report the not-activated error
            // on their next attempt.
            activationInProgress = false;
            PlayLinkSDK.ActivationStateListener callback;
            callback = getCallback();
            if (callback != null) {
                callback.onFailure(error);
            }
            HashMap<String, String> biData = new HashMap<>();
            biData.put("context", "activation_failed");
            biData.put("feature", "activation");
            getServiceBi().sendClientDataToAnonBi(biData, "s_error");
        }

        @Override
        public void onSuccess() {
            // Both flags are updated before the caller is called, so a caller that checks
            // getActivationState or starts a login inside onSuccess sees activation as finished.
            setActivationState(true);
            activationInProgress = false;
            triggerActivationEvent(getOptions());
            HashMap<String, String> biData = new HashMap<>();
            biData.put("context", "activation_success");
            biData.put("feature", "activation");
            getServiceBi().sendClientDataToAnonBi(biData, "s_activated");
            PlayLinkSDK.ActivationStateListener callback;
            callback = getCallback();
            if (callback != null) {
                callback.onSuccess();
            }
        }

        private PlayLinkSDK.ActivationStateListener getCallback() {
            return mCallback;
        }
    }

    /**
     * Carries the creation date and login type from the login request to the moment the platform
     * reports success, since the returned credentials may not include them.
     */
    @VisibleForTesting public class LoginCallbackWrapper implements PSDomainAuthentication.LoginCallback {

        private final PSDomainAuthentication.LoginCallback mCallback;
        private final Date mUserCreationDate;
        private final String mLoginType;

        @VisibleForTesting
        public LoginCallbackWrapper(Date userCreationDate, @NonNull String loginType, @Nullable PSDomainAuthentication.LoginCallback callback) {
            mCallback = callback;
            mUserCreationDate = userCreationDate;
            mLoginType = loginType;
        }

        private PSDomainAuthentication.LoginCallback getCallback() {
            return mCallback;
        }

        private Date getUserCreationDate() {
            return mUserCreationDate;
        }

        private String getLoginType() {
            return mLoginType;
        }

        @Override
        public void onFailure(PSAuthenticationError error) {
            // A failed login is only forwarded; no login events, BI or user service event are
            // sent.
            PSDomainAuthentication.LoginCallback callback;
            callback = getCallback();
            if (callback != null) {
                callback.onFailure(error);
            }
        }

        @Override
        public void onSuccess(PSUserIdentityCredentials credentials) {
            // The order here is: login and retention events, the engagement streak update, the
            // caller's callback, and last the user service login event.
            triggerLoginEvents(getUserCreationDate(), getLoginType());
            sendEngagementBI(credentials);
            PSDomainAuthentication.LoginCallback callback;
            callback = getCallback();
            if (callback != null) {
                callback.onSuccess(credentials);
            }
            // The support code is taken from the returned credentials or, if that is missing, from
            // the decoded JWT's supportCode claim through getSupportCode.
            sendUserServiceLoginEvent(credentials.getUserIdentities().get(PSUserIdentityType.FacebookID), getSupportCode(credentials.getUserIdentities().get(PSUserIdentityType.PSSupportCode)), credentials.getUserIdentities().get(PSUserIdentityType.AppleID), credentials.getUserIdentities().get(PSUserIdentityType.PSUserIdentityTypeJalriria));
        }
    }

    /**
     * The platform's modify interface is adapted to the caller's merge callback. The guest id is
     * read from customer logic when the success arrives, not when the merge starts.
     */
    @VisibleForTesting public class MergeCallbackWrapper implements PSDomainAuthentication.ModifyCallback {

        private final PSDomainAuthentication.MergeCallback mCallback;
        private final String mLoginType;

        @VisibleForTesting
        public MergeCallbackWrapper(@Nullable PSDomainAuthentication.MergeCallback callback, String loginType) {
            mCallback = callback;
            mLoginType = loginType;
        }

        private PSDomainAuthentication.MergeCallback getCallback() {
            return mCallback;
        }

        private String getLoginType() {
            return mLoginType;
        }

        @Override
        public void onFailure(PSAuthenticationError error) {
            PSDomainAuthentication.MergeCallback callback;
            callback = getCallback();
            if (callback != null) {
                callback.onFailure(error);
            }
        }

        @Override
        public void onSuccess(PSUserIdentityCredentials credentials) {
            // The merge event is published before the caller hears about success. Its identity
            // attributes come from the credentials the platform returned.
            triggerMergeAccountEvent(credentials, getCustomerLogic().getCustomerGuestId(), getLoginType());
            PSDomainAuthentication.MergeCallback callback;
            callback = getCallback();
            if (callback != null) {
                callback.onSuccess(credentials);
            }
        }
    }

    /**
     * Forwards the result unchanged. logout passes null here for JWT sessions, and in that case
     * both results are dropped.
     */
    @VisibleForTesting public class LogoutCallbackWrapper implements PSDomainAuthentication.LogoutCallback {

        private final PSDomainAuthentication.LogoutCallback mCallback;

        @VisibleForTesting
        public LogoutCallbackWrapper(@Nullable PSDomainAuthentication.LogoutCallback callback) {
            mCallback = callback;
        }

        private PSDomainAuthentication.LogoutCallback getCallback() {
            return mCallback;
        }

        @Override
        public void onFailure(PSAuthenticationError error) {
            PSDomainAuthentication.LogoutCallback callback;
            callback = getCallback();
            if (callback != null) {
                callback.onFailure(error);
            }
        }

        @Override
        public void onSuccess() {
            PSDomainAuthentication.LogoutCallback callback;
            callback = getCallback();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Forwards the result unchanged. It adds no events, unlike the login and merge wrappers.
     */
    @VisibleForTesting public class ModifyCallbackWrapper implements PSDomainAuthentication.ModifyCallback {

        private final PSDomainAuthentication.ModifyCallback mCallback;

        @VisibleForTesting
        public ModifyCallbackWrapper(@Nullable PSDomainAuthentication.ModifyCallback callback) {
            mCallback = callback;
        }

        private PSDomainAuthentication.ModifyCallback getCallback() {
            return mCallback;
        }

        @Override
        public void onFailure(PSAuthenticationError error) {
            PSDomainAuthentication.ModifyCallback callback;
            callback = getCallback();
            if (callback != null) {
                callback.onFailure(error);
            }
        }

        @Override
        public void onSuccess(PSUserIdentityCredentials credentials) {
            PSDomainAuthentication.ModifyCallback callback;
            callback = getCallback();
            if (callback != null) {
                callback.onSuccess(credentials);
            }
        }
    }

    public PSServiceUser getServiceUser() {
        return mServiceUser;

    }

    @VisibleForTesting public PSModuleContentDeliveryPlatform getContentDeliveryPlatform() {
        return mContentDeliveryPlatform;
    }

    public PSServiceDeviceInformation getDeviceInformationService() {
        return mServiceDeviceInformation;
    }

    public void setActivationState(boolean state) {
        activationComplete = state;
    }

    @VisibleForTesting public void triggerActivationEvent(PSActivationOptions options) {
        // The activation options are attached so subscribers of "SDK Activation" receive the
        // configuration that activation used.
        PSTechEvent event = new PSTechEvent(Constants.EVENT_SDK_ACTIVATION, new Date());
        event.setActivationOptions(options);
        getEventBus().publishEvent(event.getName(), null, event);
    }

    @VisibleForTesting public void triggerCustomerSupportEvent(PSInternalCredentials credentials) {
        // A null player id or support code is passed on as is. The support code falls back to the
        // JWT claim before the event is built.
        String playerId = credentials.getUserIdentities().get(PSUserIdentityType.PlayerID);
        String supportCode = credentials.getUserIdentities().get(PSUserIdentityType.PSSupportCode);
        supportCode = getSupportCode(supportCode);
        PSCustomerSupportEvent psCustomerSupportEvent = new PSCustomerSupportEvent(Constants.EVENT_CUSTOMER_SUPPORT_PLAYERID, new Date());
        psCustomerSupportEvent.setPlayerId(playerId);
        psCustomerSupportEvent.setCustomerCode(supportCode);
        getEventBus().publishEvent(psCustomerSupportEvent.getName(), null, psCustomerSupportEvent);
    }

    @VisibleForTesting public void triggerLoginEvents(Date userCreationDate, @NonNull String loginType) {

        Date timeNow = new Date();
        // The creation date is formatted once, and the same string goes into both info events and
        // into the customer event under a different attribute name.
        String userCreationTime = DateUtilities.getISO8601StringFromTimestamp(userCreationDate);

        PSEvent loginEvent = new PSInfoEvent(Constants.EVENT_LOGIN_TYPE, timeNow);
        loginEvent.addAttribute("user_creation_time", userCreationTime);

        PSEvent dynamicLoginEvent = new PSInfoEvent(Constants.EVENT_LOGIN + loginType, timeNow);
        dynamicLoginEvent.addAttribute("user_creation_time", userCreationTime);

        // Callers in this class always pass a result of getLoginTypeFromCredentials, which is
        // never empty, so the attribute is always present on those paths.
        if (!loginType.isEmpty()) {
            loginEvent.addAttribute("login_type", loginType);
            dynamicLoginEvent.addAttribute("login_type", loginType);
        }

        // The type is stored on disk so triggerLogoutEvent can attach it to the logout event, even
        // when the logout happens in a later session.
        saveLoginTypeOnDisk(loginType);

        PSEvent loginEventCustomer = new PSCustomerEvent(Constants.EVENT_LOGIN_TYPE, timeNow);
        loginEventCustomer.addAttribute("creation_time", userCreationTime);

        getEventBus().publishEvent(Constants.EVENT_LOGIN_TYPE, null, loginEvent, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.EVENT_LOGIN_TYPE, null, loginEventCustomer, PSEventLimitationType.NONE);
        getEventBus().publishEvent(Constants.EVENT_LOGIN, null, dynamicLoginEvent, PSEventLimitationType.NONE);
        // Only exact calendar-day counts produce events. Example: a user created seven calendar
        // days ago gets the retained_d7 event pair and BI action. A gap of 2, 8 or 61 days matches
        // no case and sends nothing.
        int countDaysBetweenDates = DateUtilities.countCalendarDaysBetweenDates(userCreationDate, timeNow);

        switch (countDaysBetweenDates) {
            case 1:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D1, timeNow);
                sendToBi("retained_d1");
                break;
            case 3:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D3, timeNow);
                sendToBi("retained_d3");
                break;
            case 7:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D7, timeNow);
                sendToBi("retained_d7");
                break;
            case 14:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D14, timeNow);
                sendToBi("retained_d14");
                break;
            case 30:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D30, timeNow);
                sendToBi("retained_d30");
                break;
            case 60:
                sendAdditionalLoginEvents(Constants.EVENT_RETAINED_D60, timeNow);
                sendToBi("retained_d60");
                break;
        }
    }

    @VisibleForTesting public void triggerLogoutEvent() {
        try {
            // The current time is stored as the next session's start. loginWithJWT sends it to BI
            // as the game_open timestamp. A failure to store it is only printed.
            getServicePersistence().getInMemoryKeyValueStore().setObjectForKey("bi_startup_key", DateUtilities.getISO8601StringFromTimestamp(new Date()));
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }

        Date timeNow = new Date();
        // The stored type is not cleared here, so it persists on disk until the next successful
        // login overwrites it. It is null if no login has ever saved one.
        String loginType = restoreLoginTypeFromDisk();
        PSEvent logoutEvent = new PSInfoEvent(Constants.EVENT_LOGOUT, timeNow);

        if (isObjectNotNull(loginType) && !loginType.isEmpty()) {
            logoutEvent.addAttribute("login_type", loginType);
        }

        getEventBus().publishEvent(Constants.EVENT_LOGOUT, null, logoutEvent, PSEventLimitationType.NONE);
    }

    public String readFromMemoryStore(String key) {
        // Missing keys give an empty string, not null. Any stored value is turned into a string
        // with String.valueOf.
        String result = "";
        if (getServicePersistence().getInMemoryKeyValueStore().containsValueForKey(key))
            result = String.valueOf(getServicePersistence().getInMemoryKeyValueStore().objectForKey(key));
        return result;
    }

    public void setUserObjectForKey(String identifier, String key, Object value) {
        try {
            // The value is scoped by the identifier, which is the player id in this class.
            // Unsupported value types are printed and dropped, with nothing reported to the
            // caller.
            getServicePersistence().getOnDiskKeyValueStore().setObjectForKeyWithIdentifier(identifier, key, value);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }

    @VisibleForTesting public void triggerMergeAccountEvent(PSUserIdentityCredentials userCredentials, @NonNull String psGuestId, @NonNull String loginType) {
        Date timeNow = new Date();
        PSEvent mergeEvent = new PSInfoEvent(Constants.EVENT_ACCOUNT_MERGE, timeNow);
        // The guest id and login type come from the wrapper and not from the credentials, so they
        // are set even when the returned credentials lack them.
        mergeEvent.addAttribute(Constants.ATTRIBUTE_PS_GUEST_ID, psGuestId);
        mergeEvent.addAttribute(Constants.ATTRIBUTE_LOGIN_TYPE, loginType);

        Map<PSUserIdentityType, String> identities = userCredentials.getUserIdentities();
        Set<PSUserIdentityType> types = identities.keySet();

        // Only seven identity types become attributes. Others, such as PSSupportCode and
        // JalriRiaGuestID, are skipped by the default branch.
        for (PSUserIdentityType type : types) {
            switch (type) {
                case PlayerID:
                    mergeEvent.addAttribute("player_id", identities.get(type));
                    break;
                case GoogleID:
                    mergeEvent.addAttribute("google", identities.get(type));
                    break;
                case FacebookID:
                    mergeEvent.addAttribute("facebook", identities.get(type));
                    break;
                case AppleID:
                    mergeEvent.addAttribute("apple", identities.get(type));
                    break;
                case PSUserIdentityTypeJalriria:
                    mergeEvent.addAttribute("jalriria_id", identities.get(type));
                    break;
                case Email:
                    mergeEvent.addAttribute("email", identities.get(type));
                    break;
                case PhoneNumber:
                    mergeEvent.addAttribute("phone_number", identities.get(type));
                    break;
                default:
                    break;

            }
        }

        getEventBus().publishEvent(Constants.EVENT_ACCOUNT_MERGE, null, mergeEvent, PSEventLimitationType.NONE);
    }

    @VisibleForTesting public PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    @VisibleForTesting
    public PSNetworkService getNetworkService() { return mNetworkService; }

    @VisibleForTesting
    public PSServiceBi getServiceBi () {
        return mServiceBi;
    }


    public PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    @VisibleForTesting @Nullable public String restoreLoginTypeFromDisk() {
        // The cast assumes the stored value is a String, which saveLoginTypeOnDisk ensures for
        // this key.
        return (String) getServicePersistence().getOnDiskKeyValueStore().objectForKey(Constants.LOGIN_TYPE_KEY);
    }

    @VisibleForTesting public void saveLoginTypeOnDisk(@NonNull String loginType) {
        PSKeyValueStore store = getServicePersistence().getOnDiskKeyValueStore();
        try {
            // A rejected value is printed and ignored. The previous type then stays on disk for
            // the logout event.
            store.setObjectForKey(Constants.LOGIN_TYPE_KEY, loginType);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }

    @VisibleForTesting public void sendAdditionalLoginEvents (String eventCode, Date date){
        PSEvent eventInfo = new PSInfoEvent(eventCode, date);
        // Each retention milestone is published twice on the same topic: once as an info event and
        // once as a customer event tagged with the same code.
        PSCustomerEvent eventCustomer = new PSCustomerEvent(eventCode, date);
        eventCustomer.setTag(eventCode);
        getEventBus().publishEvent(eventCode, null, eventInfo, PSEventLimitationType.NONE);
        getEventBus().publishEvent(eventCode, null, eventCustomer, PSEventLimitationType.NONE);
    }

    private void sendToBi (String context) {
        sendToBi(context, null);
    }

    private void sendToBi (String context, String time_stamp) {
        // Every BI action from this class is sent under the authentication domain, and time_stamp
        // is added only when a value was passed.
        HashMap<String,String> biData = new HashMap<>();
        biData.put("action", context);
        biData.put("domain", "authentication");
        if (time_stamp != null)
            biData.put("time_stamp", time_stamp);
        getServiceBi().sendClientDataToBi(biData);
    }

    public boolean getLoginWithJwtState() {
        return mLoginWithJwt;
    }

    public void setLoginWithJwtState(boolean state) {
        mLoginWithJwt = state;
    }

    public void sendEngagementBI (PSUserIdentityCredentials credentials){

        // Without a player id no streak can be stored, so neither the streak nor the last-login
        // time is updated.
        String playerId = credentials.getUserIdentities().get(PSUserIdentityType.PlayerID);
        if (playerId == null)
            return;

        Date timeNow = new Date();
        Date lastLoginTimestamp = (Date) userObjectForKey(playerId, Constants.LAST_LOGIN_TIMESTAMP_KEY);

        // On a player's first login only the timestamp at the end is written. No streak is stored
        // until the next login one day later.
        if (lastLoginTimestamp != null) {

            int countDaysBetweenDates = DateUtilities.countCalendarDaysBetweenDates(lastLoginTimestamp, timeNow);
            switch (countDaysBetweenDates) {
                case 1:

                    // A missing streak counts as 1, so the first consecutive day gives 2. Example:
                    // a stored 2 on a next-day login becomes 3 and sends
                    // played_3_consecutive_days. A 7 sends played_7_consecutive_days, and other
                    // values send nothing.
                    Integer loginStreak = (Integer) userObjectForKey(playerId, Constants.LOGIN_STREAK_KEY);
                    if (loginStreak == null)
                        loginStreak = 1;
                    loginStreak += 1;
                    setUserObjectForKey(playerId, Constants.LOGIN_STREAK_KEY, loginStreak);
                    if (loginStreak == 3)
                        sendToBi("played_3_consecutive_days");
                    else if (loginStreak == 7)
                        sendToBi("played_7_consecutive_days");
                    break;
                case 0:
                    break;
                // A gap of more than one day resets the streak to 1. A repeat login on the same
                // day leaves it unchanged, and a negative count also leaves it unchanged.
                default:
                    if (countDaysBetweenDates > 1)
                        setUserObjectForKey(playerId, Constants.LOGIN_STREAK_KEY, 1);
                    break;
            }
        }
        // The last-login time is always written last, so the next login measures its gap from this
        // one.
        setUserObjectForKey(playerId, Constants.LAST_LOGIN_TIMESTAMP_KEY, timeNow);
    }


    public void sendUserServiceLoginEvent (String fb_id, String support_code, String apple_id, String ps_id) {

        String source = "android-client";
        String bundle_id = "not-defined";
        String version = "1.2.0.1377";
        String build_number = "1.2.0.1377";
        String android_os_version = getDeviceInformationService().getAndroidOSVersion();
        String adv_id = getDeviceInformationService().getAdvertisingId();
        String vendor_id = getDeviceInformationService().getVendorId();
        String device_type = getDeviceInformationService().getDeviceType();
        String device_brand = getDeviceInformationService().getDeviceBrand();
        String device_model = getDeviceInformationService().getDeviceModel();
        String os_name = getDeviceInformationService().getDeviceOsName();
        String sdk_version = getDeviceInformationService().getVersion();
        // These read game state from the in-memory store and are empty strings when the game has
        // not stored them.
        String level = readFromMemoryStore(Constants.MEMORY_KEY_FOR_LEVEL);
        String vip_tier = readFromMemoryStore(Constants.MEMORY_KEY_FOR_VIP_TIER);
        String total_purchase_amount = readFromMemoryStore(Constants.MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT);
        String total_purchase_count = readFromMemoryStore(Constants.MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT);
        String install_date = DateUtilities.convertToBiTimeStamp(getInstallDate());

        // The package name from the event bus context is used, and bundle_id is used only when
        // getPackageName returns null.
        String packageName = getEventBus().getContext().getPackageName() != null ? getEventBus().getContext().getPackageName() : bundle_id;

        // A non-null support code is also stored on customer logic before the event is sent.
        if (support_code != null)
            getCustomerLogic().setPSSupportCode(support_code);

        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("facebook_id", fb_id);
        attributes.put("support_code", support_code);
        attributes.put("apple_id", apple_id);
        attributes.put("ps_id", ps_id);
        attributes.put("level", level);
        attributes.put("total_purchase_amount", total_purchase_amount);
        attributes.put("total_purchase_count", total_purchase_count);
        attributes.put("install_date", install_date);
        attributes.put("vip_tier", vip_tier);

        HashMap<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("adv_id", adv_id);
        deviceInfo.put("vendor_id", vendor_id);
        deviceInfo.put("type", device_type);
        deviceInfo.put("brand", device_brand);
        deviceInfo.put("model", device_model);
        deviceInfo.put("os_name", os_name);
        deviceInfo.put("os_version", android_os_version);

        HashMap<String, String>  appInfo = new HashMap<>();
        appInfo.put("bundle_id", packageName);
        appInfo.put("version", version);
        appInfo.put("build_number", build_number);
        appInfo.put("sdk_version", sdk_version);
        appInfo.put("source", source);

        // Everything is sent as one "login" call made of three string maps: user attributes,
        // device information and app information.
        getServiceUser().sendUserServiceLoginEvent("login", attributes, deviceInfo , appInfo);
    }

    @VisibleForTesting
    public void sendUserStateEvents(boolean isLogin) {
        PSUserStateEvent user_state = new PSUserStateEvent(Constants.EVENT_USER_STATE, new Date());
        // Subscribers see true after a successful JWT login and false after a JWT login failure or
        // any logout.
        user_state.setIsUserLogged(isLogin);
        getEventBus().publishEvent(user_state.getName(), null, user_state);
    }

    public Date getInstallDate () {
        // The on-disk install date is preferred, and the secured store is checked only when that
        // is null. Both lookups assume the stored value is a Date.
        Date result = (Date) getServicePersistence().getOnDiskKeyValueStore().objectForKey("pssdk_install_date_on_disk");
        if (result == null)
            result = (Date) getServicePersistence().getSecuredKeyValueStore().objectForKey("pssdk_install_date");
        return result;
    }

    public String restoreJWTFromMemoryStorage() {
        // Returns null when persistence is null or the decoded cookie is absent, for example after
        // a successful JWT logout.
        String result = null;
        if (getServicePersistence() != null) {
            result = (String) getServicePersistence().getInMemoryKeyValueStore().objectForKey("cookie-decoded");
        }
        return result;
    }

    public Object userObjectForKey(String identifier, String key) {
        return getServicePersistence().getOnDiskKeyValueStore().objectForKeyWithIdentifier(identifier, key);
    }

    public String getSupportCode (String code) {
        // An explicit code wins. Otherwise the supportCode claim is read from the decoded JWT.
        // With neither, the result is null and callers pass it on as is.
        String result;
        if (code != null)
            result = code;
        else {
            String jwtStorage = restoreJWTFromMemoryStorage();
            if (jwtStorage != null)
                result = JWTUtilities.getKeyFromJwt("supportCode", jwtStorage);
            else
                result = null;
        }
        return result;
    }

}
