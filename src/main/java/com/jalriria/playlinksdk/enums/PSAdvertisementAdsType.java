/*
 * Lists the advertisement formats, each with a fixed integer code in its value field, from NA as 0
 * to Native as 5.
 */
package com.jalriria.playlinksdk.enums;

import androidx.annotation.VisibleForTesting;

public enum PSAdvertisementAdsType {

    //
    // Enum selectors
    NA(0),
    Banner(1),
    Interstitial(2),
    Rewarded(3),
    Offerwall(4),
    Native(5),
    ;

    //
    // Enum properties
    @VisibleForTesting
    public final int value;

    PSAdvertisementAdsType(final int psAdsType) {
        this.value = psAdsType;
    }
}
