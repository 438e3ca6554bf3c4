/*
 * Identity placeholder for use when the real domain is absent; a caller that only continues inside
 * a callback never continues while this stub is in use.
 */
package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.errors.PSIdentityError;

/**
 * No-op identity domain. Every call is dropped and no callback is called.
 */
public class StubIdentity implements PSDomainIdentity {

    /**
     * Accepts any arguments, null included, without throwing or checking the email.
     */
    @Override
    public void identifyByEmail(String email, IdentityCallback<Boolean, PSIdentityError> callback) {

    }

    @Override
    public void validateEmail(String email, String confirmationCode, String identity, IdentityCallback<String, PSIdentityError> callback) {

    }

    @Override
    public void validateIdentity(IdentityCallback<String, PSIdentityError> callback) {

    }
}
