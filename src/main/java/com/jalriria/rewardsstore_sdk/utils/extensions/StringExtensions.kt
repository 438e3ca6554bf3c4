package com.jalriria.rewardsstore_sdk.utils.extensions

/**
 * Static extension to get an empty string. This makes the ide
 * shushed when checking `""` singular values.
 */
val String.Companion.EMPTY: String
    get() = ""

/**
 * Replaces every `\uXXXX` escape sequence in the string with the
 * character it represents.
 */
fun String.unescapeUnicode(): String {
    return this.replace(Regex("\\\\u([0-9A-Fa-f]{4})")) {
        // "00e9" parses to 233, which becomes "é"; escaped surrogate halves decode one by one and
        // end up next to each other.
        val charCode = it.groupValues[1].toInt(16)

        String(Character.toChars(charCode))
    }
}
