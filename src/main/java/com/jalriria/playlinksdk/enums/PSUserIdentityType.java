package com.jalriria.playlinksdk.enums;

import androidx.annotation.VisibleForTesting;

/**
 * This enum represents the different entities (3rd party auth vendors) that can manage 3rd party IDs, usernames, or equivalents (the string provided by them that identifies
 * the player).  This enum is primarily used to help define the type of ID that is stored in the PSUserIdentity object.
 */
public enum PSUserIdentityType {
    //
    // Enum selectors
    FacebookID(2),
    AppleID(3),
    GoogleID(4),
    JalriRiaGuestID(5),
    Email(6),
    PhoneNumber(7),
    PlayerID(8),
    PSUserIdentityTypeIOSAdvertiserId(9),
    PSUserIdentityTypeJalriria(10),
    PSSupportCode(11),

    ;

    //
    // Enum properties
    @VisibleForTesting
    public final int value;

    /**
     * Codes start at 2, so value is always ordinal() + 2. For example, FacebookID is 0 and 2, and
     * PSSupportCode is 9 and 11.
     */
    PSUserIdentityType(final int userIdentityType) {
        this.value = userIdentityType;
    }
}
