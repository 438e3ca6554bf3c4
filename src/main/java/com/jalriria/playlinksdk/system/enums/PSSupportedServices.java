/*
 * Lists the supported services, each with a fixed integer code from 0 to 2 exposed as a public
 * final field.
 */
package com.jalriria.playlinksdk.system.enums;

import androidx.annotation.VisibleForTesting;

public enum PSSupportedServices {
    CDP(0),
    Attributes(1),
    Marketing(2);

    @VisibleForTesting
    final public int value;

    @VisibleForTesting
    PSSupportedServices(int value) {
        this.value = value;
    }
}
