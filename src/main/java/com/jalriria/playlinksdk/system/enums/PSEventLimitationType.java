package com.jalriria.playlinksdk.system.enums;

/**
 * How often an event may be published. The event bus switches on the ordinal, so the order stays.
 */
public enum PSEventLimitationType {
    NONE,
    SESSION,
    DAY,
    DAY_PER_PARAM,
    ONCE_PER_INSTALL,
    ONCE_PER_DEVICE
}
