/*
 * Enumerates the network domains the SDK can address, each with a fixed integer code from 0 to 13
 * held in a public final field.
 */
package com.jalriria.playlinksdk.system.enums;

import androidx.annotation.VisibleForTesting;

public enum PSNetworkDomain {

    Development(0),
    Identity(1),
    Coupon(2),
    Authentication(3),
    BI(4),
    RewardedAds(5),
    Payment(6),
    PackageManagement(7),
    UserService(8),
    CrossPromo(9),
    MparticleDNS(10),
    VM(11),
    AnonBI(12),
    FeatureFlag(13);

    @VisibleForTesting
    public final int value;

    PSNetworkDomain(int value) {
        this.value = value;
    }

}
