package com.jalriria.playlinksdk.system.utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NumberUtilities {

    /** Convenience method for determining whether [value] is in-between ([min], [max]). All three values are inclusive. */
    public static boolean isNumberInRangeInclusive(final int value, final int min, final int max) {
        // Both bounds count as inside, so (10, 1, 10) is true. When min exceeds max, no value
        // passes.
        return (value >= min) && (value <= max);
    }

    /** Parses [text] into a double, but catches (NPE, NumberFormatException) and returns null instead. */
    @Nullable
    public static Double parseNullableDouble(@NonNull final String text) {
        try {
            // parseDouble trims surrounding whitespace and accepts forms such as "1e3" or "NaN".
            // Null text throws NullPointerException, which the broad catch also turns into null.
            return Double.parseDouble(text);
        }
        catch (final Exception e) {
            return null;
        }
    }

    /** Parses [text] into a int, but catches NumberFormatException and returns null instead. */
    public static Integer parseNullableInt(@NonNull final String text) {
        try {
            // Whitespace is not trimmed here, so " 15" gives null, as does "2147483648", which
            // overflows int.
            return Integer.parseInt(text);
        }
        catch (final NumberFormatException e) {
            return null;
        }
    }

    /** Parses [text] into a long, but catches (NPE, NumberFormatException) and returns null instead. */
    @Nullable
    public static Long parseNullableLong(@NonNull final String text) {
        try {
            return Long.parseLong(text);
        }
        catch (final Exception e) {
            return null;
        }
    }
}
