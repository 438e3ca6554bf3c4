package com.jalriria.playlinksdk.enums;

/**
 * The customer's gender. Stored by name, so a stored text that is no constant reads as UNKNOWN.
 */
public enum PSGender {
    MALE,
    FEMALE,
    UNKNOWN
}
