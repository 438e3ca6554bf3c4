package com.jalriria.playlinksdk.enums;

import androidx.annotation.VisibleForTesting;

/**
 * Used for configuration flags
 */
public enum PSOperatingSystem {

    //
    // Enum selectors

    /**
     * Device detects automatically the type of OS, Android or FireOS
     */
    AutoDetect(0),

    /**
     * For Google Play devices
     */
    Android(1),

    /**
     * For Amazon FireOS devices
     */
    FireOS(2),

    ;

    //
    // Enum properties
    @VisibleForTesting
    public final int value;

    /**
     * value is a fixed code independent of declaration order. AutoDetect holds 0 and the concrete
     * systems hold 1 and 2.
     */
    PSOperatingSystem(final int operatingSystemType) {
        this.value = operatingSystemType;
    }
}
