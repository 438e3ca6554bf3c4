/*
 * Lists the two network environments, each with a fixed integer code: 1 for development, 2 for
 * production.
 */
package com.jalriria.playlinksdk.system.enums;

import androidx.annotation.VisibleForTesting;

public enum PSNetworkEnvironment {
    Development(1),
    Production(2);

    @VisibleForTesting
    public final int value;

    PSNetworkEnvironment(int value) {
        this.value = value;
    }
}
