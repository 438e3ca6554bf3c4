package com.jalriria.playlinksdk.api;

/**
 * Told of each step of the user consent domain.
 */
public interface PSDomainUserConsentListener {

    void isActivated(boolean value);

    void isConsentGiven(boolean value);

    void isConsentReseted(boolean value);
}
