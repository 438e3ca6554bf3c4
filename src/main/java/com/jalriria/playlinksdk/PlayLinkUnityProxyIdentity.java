/*
 * Exposes the identity calls of PlayLinkSDK.identity() in two forms. The interface overloads pass
 * the SDK's IdentityCallback straight through. The extra overloads take one of the nested
 * string-based callback interfaces instead. Each of them builds an anonymous IdentityCallback,
 * calls the interface overload with it, logs every outcome under the "Unity" tag, and forwards the
 * result. On failure the PSIdentityError is turned into a JSON string by
 * Converters.encodeIdentityError, and on success the value is forwarded unchanged. A null callback
 * is allowed, and the outcome is then only logged.
 */
package com.jalriria.playlinksdk;

import android.util.Log;

import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.errors.PSIdentityError;

public class PlayLinkUnityProxyIdentity implements PSDomainIdentity {
    @Override
    public void identifyByEmail(String email, PSDomainIdentity.IdentityCallback<Boolean, PSIdentityError> callback) {
        PlayLinkSDK.identity().identifyByEmail(email, callback);
    }

    /**
     * The call inside resolves to the IdentityCallback overload because the argument is an
     * anonymous IdentityCallback. A bare null literal for the callback would match both overloads,
     * which Java rejects as ambiguous at compile time.
     */
    public void identifyByEmail(String email, @Nullable IdentifyByEmailBooleanCallback callback) {
        identifyByEmail(email, new IdentityCallback<Boolean, PSIdentityError>() {
            @Override
            public void onFailure(Boolean result, PSIdentityError error) {
                Log.d("Unity","Unity-identifyByEmail result: "+ error.getMessage());
                if (callback != null) {
                    String resultJSON = Converters.encodeIdentityError(error);
                    callback.OnFailure(resultJSON);
                }
            }

            @Override
            public void onSuccess(Boolean result) {

                Log.d("Unity","Unity-identifyByEmail result: "+ result);
                if (callback != null) {
                    callback.OnSuccess(result);
                }


            }
        });
    }

    @Override
    public void validateEmail(String email, String confirmationCode, String identity, PSDomainIdentity.IdentityCallback<String, PSIdentityError> callback) {
        PlayLinkSDK.identity().validateEmail(email, confirmationCode, identity, callback);
    }

    /**
     * Wraps the SDK's String callback the same way identifyByEmail wraps its Boolean one. The
     * confirmation code and identity are passed through untouched.
     */
    public void validateEmail(String email, String confirmationCode, String identity, @Nullable ValidateEmailStringCallback callback) {
        validateEmail(email, confirmationCode, identity, new IdentityCallback<String, PSIdentityError>() {
            @Override
            public void onFailure(String result, PSIdentityError error) {
                Log.d("Unity","Unity-identifyByEmail result: "+ error.getMessage());
                Log.d("Unity","Unity-identifyByEmail result string: "+ result);
                if (callback != null) {
                    String resultJSON = Converters.encodeIdentityError(error);
                    callback.OnFailure(resultJSON);
                }
            }

            @Override
            public void onSuccess(String result) {
                Log.d("Unity","Unity-identifyByEmail result: "+ result);
                if (callback != null) {
                    callback.OnSuccess(result);
                }
            }
        });
    }

    @Override
    public void validateIdentity(PSDomainIdentity.IdentityCallback<String, PSIdentityError> callback) {
        PlayLinkSDK.identity().validateIdentity(callback);
    }

    /**
     * Adapter for validateIdentity. The identity string delivered on success is forwarded as-is to
     * OnSuccess.
     */
    public void validateIdentity(@Nullable ValidateIdentityStringCallback callback) {

        validateIdentity(new IdentityCallback<String, PSIdentityError>() {
            @Override
            public void onFailure(String result, PSIdentityError error) {
                Log.d("Unity","Unity-identifyByEmail result: "+ error.getMessage());
                Log.d("Unity","Unity-identifyByEmail result string: "+ result);
                if (callback != null) {
                    String resultJSON = Converters.encodeIdentityError(error);
                    callback.OnFailure(resultJSON);
                }

            }

            @Override
            public void onSuccess(String identity) {
                Log.d("Unity","Unity-identifyByEmail result: "+ identity);
                if (callback != null) {
                    callback.OnSuccess(identity);
                }
            }
        });

    }

    /**
     * String-based callback for validateIdentity. OnFailure receives the JSON produced by
     * Converters.encodeIdentityError, not a PSIdentityError.
     */
    public interface ValidateIdentityStringCallback {
        void OnSuccess(String value);
        void OnFailure(String error);

    }

    /**
     * Callback shape for the string validateEmail overload, with the same JSON-encoded error on
     * failure.
     */
    public interface ValidateEmailStringCallback {
        void OnSuccess(String value);
        void OnFailure(String error);

    }

    /**
     * Unlike the other two callbacks, success carries a boxed Boolean, matching identifyByEmail's
     * Boolean result.
     */
    public interface IdentifyByEmailBooleanCallback {
        void OnSuccess(Boolean result);
        void OnFailure(String error);

    }
}
