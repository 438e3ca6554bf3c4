/*
 * Declares an empty final class with no members or behavior.
 */
package com.jalriria.rewardsstore_sdk.utils;

public final class ReservedUtilities {}
