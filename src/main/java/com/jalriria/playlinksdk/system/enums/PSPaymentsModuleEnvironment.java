/*
 * Lists the two payments-module environments, each with a fixed integer code: 1 for development, 2
 * for production.
 */
package com.jalriria.playlinksdk.system.enums;

import androidx.annotation.VisibleForTesting;

public enum PSPaymentsModuleEnvironment {
    Development(1),
    Production(2);

    @VisibleForTesting
    public final int value;

    PSPaymentsModuleEnvironment(int value) {
        this.value = value;
    }
}
