package com.jalriria.playlinksdk.enums;

import androidx.annotation.VisibleForTesting;

/**
 * Which user the SDK logs in at activation.
 */
public enum PSAutoLoginOptions {

    //
    // Enum selectors

    /**
     * The last known user.
     */
    LastKnown(0),

    /**
     * A new user.
     */
    NewUser(1),

    ;

    //
    // Enum properties
    @VisibleForTesting
    public final int value;

    PSAutoLoginOptions(final int option) {
        this.value = option;
    }
}
