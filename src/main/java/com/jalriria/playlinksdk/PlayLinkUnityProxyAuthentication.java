/*
 * Bridges string-based calls from a Unity layer to the authentication domain of PlayLinkSDK. Each
 * typed method forwards straight to PlayLinkSDK.auth(). Each JSON method decodes its credential
 * string with Converters, calls the matching typed method with an inner native callback, and
 * encodes the resulting credentials or error back into a string for the caller's JSON callback.
 * The class holds no fields, so every outcome comes from PlayLinkSDK.auth() at call time.
 */
package com.jalriria.playlinksdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;

public class PlayLinkUnityProxyAuthentication implements PSDomainAuthentication {
    /**
     * Callback shapes for the Unity side: success carries credentials encoded by
     * Converters.encodeUserIdentityCredentials, and failure carries the error encoded by
     * Converters.encodeAuthenticationError.
     */
    public interface JSONLoginCallback {
        public void onJSONSuccess(String userCredentials);
        public void onJSONFailure(String error);
    }
    public interface JSONLogoutCallback {
        public void onJSONSuccess();
        public void onJSONFailure(String error);
    }

    public interface JSONMergeCallback {
        public void onJSONSuccess(String userCredentials);
        public void onJSONFailure(String error);
    }

    public interface JSONModifyCallback {
        public void onJSONSuccess(String userCredentials);
        public void onJSONFailure(String error);
    }

    @Override
    public void login(@NonNull PSUserIdentityCredentials userCredentials, @Nullable LoginCallback callback) {
        loginWithSocial(userCredentials, callback);
    }

    public void loginJSONWithAnonymous(@NonNull String credentials, @Nullable JSONLoginCallback callback) {
        // Decoding runs on the calling thread before the SDK is reached. The inner callback passed
        // down is never null; a null JSON callback only means the result is dropped instead of
        // encoded.
        loginWithAnonymousUser(Converters.decodePSUserIdentityCredentials(credentials), new LoginCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials userCredentials) {
                if (callback != null) {
                    String jsonString = Converters.encodeUserIdentityCredentials(userCredentials);
                    callback.onJSONSuccess(jsonString);
                }
            }

            @Override
            public void onFailure(PSAuthenticationError e) {
                if (callback != null) {
                    callback.onJSONFailure(Converters.encodeAuthenticationError(e));
                }
            }
        });
    }

    public void loginJSONWithJWT(@NonNull String tokens, @Nullable JSONLoginCallback callback) {
        // Unlike the other JSON logins, the token string is passed through as-is with no decoding,
        // and only the result is converted to JSON.
        loginWithJWT(tokens, new LoginCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials userCredentials) {
                if (callback != null) callback.onJSONSuccess(Converters.encodeUserIdentityCredentials(userCredentials));
            }

            @Override
            public void onFailure(PSAuthenticationError e) {
                if (callback != null) callback.onJSONFailure(Converters.encodeAuthenticationError(e));
            }
        });
    }

    public void loginJSONWithSocial(@NonNull String userCredentials, @Nullable JSONLoginCallback callback) {
        loginWithSocial(Converters.decodePSUserIdentityCredentials(userCredentials), new LoginCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials userCredentials) {
                if (callback != null) callback.onJSONSuccess(Converters.encodeUserIdentityCredentials(userCredentials));
            }

            @Override
            public void onFailure(PSAuthenticationError e) {
                if (callback != null) callback.onJSONFailure(Converters.encodeAuthenticationError(e));
            }
        });
    }

    @Override
    public void loginWithAnonymousUser(@NonNull PSUserIdentityCredentials credentials, @Nullable LoginCallback callback) {
        PlayLinkSDK.auth().loginWithAnonymousUser(credentials, callback);
    }

    @Override
    public void loginWithJWT(@NonNull String authID, @Nullable LoginCallback callback) {
        PlayLinkSDK.auth().loginWithJWT(authID, callback);
    }

    /**
     * This is the only place where social-credential logins reach PlayLinkSDK.auth().login, both
     * from login and from loginJSONWithSocial.
     */
    public void loginWithSocial(@NonNull PSUserIdentityCredentials credentials, @Nullable LoginCallback callback) {
        PlayLinkSDK.auth().login(credentials, callback);
    }

    @Override
    public void logout(@Nullable LogoutCallback callback) {
        PlayLinkSDK.auth().logout(callback);
    }

    public void logoutJSON(@Nullable JSONLogoutCallback callback) {
        // Logout has no payload on success, so only the failure path needs a converter.
        logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onJSONSuccess();
            }

            @Override
            public void onFailure(PSAuthenticationError e) {
                if (callback != null)
                    callback.onJSONFailure(Converters.encodeAuthenticationError(e));
            }
        });
    }

    @Override
    public void mergeAnonymousAccount(@NonNull PSUserIdentityCredentials credentials, @Nullable MergeCallback callback) {
        PlayLinkSDK.auth().mergeAnonymousAccount(credentials, callback);
    }

    public void mergeJSON(@NonNull String userCredentials, @Nullable JSONMergeCallback callback) {
        // Uses the same wrapping as the JSON logins. The string is decoded into credentials for
        // mergeAnonymousAccount, and the merged credentials come back encoded.
        mergeAnonymousAccount(Converters.decodePSUserIdentityCredentials(userCredentials), new MergeCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials userCredentials) {
                if (callback != null)
                    callback.onJSONSuccess(Converters.encodeUserIdentityCredentials(userCredentials));
            }

            @Override
            public void onFailure(PSAuthenticationError e) {
                if (callback != null) callback.onJSONFailure(Converters.encodeAuthenticationError(e));
            }
        });
    }

    @Override
    public void modify(@NonNull PSUserIdentityCredentials credentials, @Nullable ModifyCallback callback) {
        PlayLinkSDK.auth().modify(credentials, callback);
    }

    public void modifyJSON(@NonNull String userCredentials, @Nullable JSONModifyCallback callback) {
        // On success the caller gets the credentials the SDK returns after the change, encoded
        // with the same converter as login results, so Unity can parse them the same way.
        modify(Converters.decodePSUserIdentityCredentials(userCredentials), new ModifyCallback() {
            @Override
            public void onSuccess(PSUserIdentityCredentials userCredentials) {
                if (callback != null)
                    callback.onJSONSuccess(Converters.encodeUserIdentityCredentials(userCredentials));
            }

            @Override
            public void onFailure(PSAuthenticationError e) {
                if (callback != null) callback.onJSONFailure(Converters.encodeAuthenticationError(e));
            }
        });
    }
}
