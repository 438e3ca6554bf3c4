/*
 * Runs the email-based identity flow. identifyByEmail checks the address locally and asks the
 * identity network client to start verification. validateEmail checks the address and OTP, sends
 * them with the reference id, and stores the returned JWT on disk. validateIdentity reads that
 * stored JWT back, rejects it locally when it is missing or expired, and otherwise has the server
 * confirm it. Network failures from all three calls pass through
 * IdentityUtilities.PSDomainLogicIdentityErrorMaker before reaching the caller's listener, and
 * validateIdentity depends on an earlier successful validateEmail having saved a token under
 * JWT_STORAGE_KEY.
 */
package com.jalriria.playlinksdk.system.domain_logic.identity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.network.PSNetworkService;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.utilities.IdentityUtilities;

import okhttp3.Headers;

public class PSDomainLogicIdentityImpl implements PSDomainLogicIdentity {

  //region static stored defs
  public static final String JWT_STORAGE_KEY = "jwt";
  //endregion

  //region components
  @VisibleForTesting
  public PSNetworkService mNetworkService;
  @VisibleForTesting
  public PSServicePersistence mServicePersistence;
  //endregion

  //region constructors
  public PSDomainLogicIdentityImpl(@NonNull PSNetworkService network_service, @NonNull PSServicePersistence service_persistence) {
    mNetworkService = network_service;
    mServicePersistence = service_persistence;
  }
  //endregion

  //region getters
  @VisibleForTesting
  public PSNetworkService getNetworkService() { return mNetworkService; }
  @VisibleForTesting
  public PSServicePersistence getServicePersistence() { return mServicePersistence; }
  //endregion

  //region public implementations
  @Override
  public String getVersion() {
    return "1.2.0.1377";
  }
  //endregion

  //region interface: PSDomainIdentity
  @Override
  public void identifyByEmail(String email_address, final PSDomainIdentity.IdentityCallback<Boolean, PSIdentityError> listener) {
    // An invalid address never reaches the network; the listener instead gets an
    // INVALID_EMAIL_ADDRESS error synchronously.
    if (IdentityUtilities.validateMailAddress(email_address)) {
      getNetworkService().
          getNetworkServiceClient(PSNetworkDomain.Identity)
          .identityByEmailNetworkCall(
              email_address,
              new PSNetworkCallbackListener<String, PSIdentityError, Headers>() {
                @Override
                public void onFailure(String result, PSIdentityError error, Headers response) {
                  // mapping the error id
                  error = IdentityUtilities.PSDomainLogicIdentityErrorMaker(result, error);
                  listener.onFailure(false, error);
                }

                @Override
                public void onSuccess(String result, PSIdentityError error, Headers response) {
                  // Success is reported as true only when the server returned a non-null result; a
                  // null result still arrives through onSuccess but yields false.
                  listener.onSuccess(result != null);
                }

              });
    } else {
      listener.onFailure(false, new PSIdentityError("Invalid email address", PSError.INVALID_EMAIL_ADDRESS));
    }
  }
  //endregion

  //region private implementations
  @VisibleForTesting
  public void saveJwtTokenOnDisk(@NonNull String jwt_token) {
    // The store may reject the value with UnsupportedObjectException, which is caught and printed
    // here, so callers such as validateEmail still report success even when nothing was saved.
    PSKeyValueStore kvStore = getServicePersistence().getOnDiskKeyValueStore();
    try {
      kvStore.setObjectForKey(JWT_STORAGE_KEY, jwt_token);
    } catch (UnsupportedObjectException e) {
      e.printStackTrace();
    }
  }

  @Nullable
  @VisibleForTesting
  public String restoreJwtTokenFromDisk() {
    PSKeyValueStore kvStore = getServicePersistence().getOnDiskKeyValueStore();
    // Returns null when no token has been saved; the cast throws ClassCastException if a
    // non-String object is stored under the key.
    return (String) kvStore.objectForKey(JWT_STORAGE_KEY);
  }
  //endregion

  @Override
  public void validateEmail (String email_address, String otp_code, String reference_id, final PSDomainIdentity.IdentityCallback<String, PSIdentityError> listener) {
     PSIdentityError error;

    // Checks run in order, address then OTP, each failing fast with an empty result string and its
    // own error code; reference_id is passed on without a local check.
    if(!IdentityUtilities.validateMailAddress(email_address)){
      error = new PSIdentityError("Invalid email address ", PSError.INVALID_EMAIL_ADDRESS);
      listener.onFailure("", error);
     return;
      }

    if(!IdentityUtilities.validateOtpCode(otp_code)){
      error = new PSIdentityError("Invalid OTP code ", PSError.INVALID_OTP_CODE);
      listener.onFailure("", error);
      return;
    }

    getNetworkService().
            getNetworkServiceClient(PSNetworkDomain.Identity)
            .validateEmailNetworkCall(
                    email_address,
                    otp_code,
                    reference_id,

                    new PSNetworkCallbackListener<String, PSIdentityError, Headers>() {
                      @Override
                      public void onFailure(String result, PSIdentityError error, Headers response) {
                        // mapping the error id
                        error = IdentityUtilities.PSDomainLogicIdentityErrorMaker(result, error);
                        listener.onFailure(result, error);
                      }

                      @Override
                      public void onSuccess(String jwt_token, PSIdentityError error, Headers response) {
                        // store token on disk
                        saveJwtTokenOnDisk(jwt_token);
                        // notify listener
                        listener.onSuccess(jwt_token);
                      }

                    });
    }

  @Override
  public void validateIdentity(final PSDomainIdentity.IdentityCallback<String, PSIdentityError> listener){
    // Local checks come before any network call: a missing token fails with
    // VALIDATE_IDENTITY_NO_TOKEN_ERROR and an expired one with
    // VALIDATE_IDENTITY_TOKEN_HAS_EXPIRED, both synchronously.
    String jwt_token = restoreJwtTokenFromDisk();
    if(jwt_token == null) {
      PSIdentityError error = new PSIdentityError("Error, no token present.", PSError.VALIDATE_IDENTITY_NO_TOKEN_ERROR);
      listener.onFailure("Error reading token from storage", error);
      return;
    }
    if(IdentityUtilities.isJWTExpired(jwt_token)){
      listener.onFailure("expired token",
              new PSIdentityError("Token has expired", PSError.VALIDATE_IDENTITY_TOKEN_HAS_EXPIRED));
      return;
    }
    getNetworkService()
            .getNetworkServiceClient(PSNetworkDomain.Identity)
            .validateIdentityJWT(jwt_token,
            new PSNetworkCallbackListener<String, PSIdentityError, Headers>() {
              @Override
              public void onFailure(String result, PSIdentityError error, Headers response) {
                // mapping the error id
                error = IdentityUtilities.PSDomainLogicIdentityErrorMaker(result, error);
                listener.onFailure(result, error);
              }
              @Override
              public void onSuccess(String result, PSIdentityError error, Headers response) {
                // notify listener
                listener.onSuccess(jwt_token);
              }

            });

  }
}
