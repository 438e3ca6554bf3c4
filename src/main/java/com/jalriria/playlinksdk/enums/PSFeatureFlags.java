package com.jalriria.playlinksdk.enums;

/**
 * Features switched on or off by the activation options. Unity's options JSON names them by
 * constant name.
 */
public enum PSFeatureFlags {

    /**
     * Attribution and deep links of marketing campaigns.
     */
    Marketing,

    /**
     * Uploads of SDK events to the content delivery platform.
     */
    Events
}
