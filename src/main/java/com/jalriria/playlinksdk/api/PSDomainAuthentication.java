package com.jalriria.playlinksdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;

/**
 * Domain to provide methods to deal with user Authentication
 */
public interface PSDomainAuthentication {

    /**
     * Performs the Login of a User
     * @param creds current credentials
     * @param callback return the authenticated user credentials
     */
    void login(@NonNull PSUserIdentityCredentials creds, @Nullable LoginCallback callback);

    /**
     * Performs the Login of a User from a JWT token
     * @param token user token
     * @param callback return the authenticated user credentials
     */
    void loginWithJWT(@NonNull String token, @Nullable LoginCallback callback);

    /**
     * Performs the Login of the Anonymous User
     * @param fallbackCreds current fallback credentials
     * @param callback return the authenticated user credentials
     */
    void loginWithAnonymousUser(@NonNull PSUserIdentityCredentials fallbackCreds, @Nullable LoginCallback callback);

    /**
     * Logs out the current User
     * @param callback notified once the logout has completed or failed
     */
    void logout(@Nullable LogoutCallback callback);

    /**
     * Merge the Anonymous User account into the given credentials
     * @param creds current credentials
     * @param callback return the resulting user credentials
     */
    void mergeAnonymousAccount(@NonNull final PSUserIdentityCredentials creds, @Nullable final MergeCallback callback);

    /**
     * Modify the current user with the given credentials
     * @param creds current credentials
     * @param callback return the resulting user credentials
     */
    void modify(@NonNull final PSUserIdentityCredentials creds, @Nullable final ModifyCallback callback);

    /**
     * Callback for login commands
     */
    interface LoginCallback {
        /**
         * Receives the credentials of the user now authenticated. The same callback type serves
         * login, loginWithJWT and loginWithAnonymousUser.
         */
        void onSuccess(PSUserIdentityCredentials info);
        /**
         * Called instead of onSuccess when a login fails. Callers may pass a null callback, so an
         * outcome is only observable when one is supplied.
         */
        void onFailure(PSAuthenticationError error);
    }

    /**
     * Callback for logout
     */
    interface LogoutCallback {
        /**
         * Logout reports no credentials, only completion.
         */
        void onSuccess();
        void onFailure(PSAuthenticationError error);
    }

    /**
     * Callback for merge commands
     */
    interface MergeCallback {
        /**
         * Receives the credentials that result once the anonymous account has been merged in.
         */
        void onSuccess(PSUserIdentityCredentials creds);
        void onFailure(PSAuthenticationError error);
    }

    /**
     * Callback for modify commands
     */
    interface ModifyCallback {
        /**
         * Receives the credentials of the user after the modification.
         */
        void onSuccess(PSUserIdentityCredentials creds);
        void onFailure(PSAuthenticationError error);
    }
}
