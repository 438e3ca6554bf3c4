package com.jalriria.playlinksdk.api;

import com.jalriria.playlinksdk.errors.PSIdentityError;

/**
 * E-mail identity: a one-time code sent by e-mail, its validation and the token it gives
 */
public interface PSDomainIdentity {

    /**
     * Result of an identity request. A failure also carries the result it has.
     */
    interface IdentityCallback<T, E> {
        void onSuccess(T result);

        void onFailure(T result, E error);
    }

    void identifyByEmail(String email, IdentityCallback<Boolean, PSIdentityError> callback);

    void validateEmail(String email, String confirmationCode, String identity, IdentityCallback<String, PSIdentityError> callback);

    void validateIdentity(IdentityCallback<String, PSIdentityError> callback);
}
