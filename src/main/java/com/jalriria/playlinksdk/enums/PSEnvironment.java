package com.jalriria.playlinksdk.enums;

import androidx.annotation.VisibleForTesting;

/**
 * The environment used for the SDK configuration.
 */
public enum PSEnvironment {

    //
    // Enum selectors

    /**
     * The environment is detected automatically.
     */
    AutoDetect(0),

    /**
     * For development testing.
     */
    Development(1),

    /**
     * For production release build.
     */
    Production(2),

    ;

    //
    // Enum properties
    @VisibleForTesting
    public final int value;

    /**
     * value is a fixed code stored apart from ordinal(), so reordering the constants does not
     * change it.
     */
    PSEnvironment(final int environment) {
        this.value = environment;
    }
}
