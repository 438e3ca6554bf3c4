/*
 * Helpers for JSON deserialisation, for date formatting and parsing in a given time zone, and for
 * a package lookup that works across API versions. The JSON and date helpers print failures and
 * return a fallback value instead of throwing.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Malformed JSON returns null. An empty string also yields null. A new strict Gson is created on
 * every call.
 */
fun <T> deserialize(json: String, typeClass: Class<T>): T? {
    return try {
        val gson = Gson()
        gson.fromJson(json, typeClass)
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }
}

@SuppressLint("SimpleDateFormat")
fun Date.formatDate(format: String, zone: TimeZone): String {
    val dateFormat = SimpleDateFormat(format)
    dateFormat.timeZone = zone
    // A failure inside format returns an empty string.
    return try {dateFormat.format(this) } catch (ex: Exception) { ex.printStackTrace(); String.EMPTY }
}

@SuppressLint("SimpleDateFormat")
fun String.toDate(parser: String, zone: TimeZone): Date {
    val dateFormat = SimpleDateFormat(parser)
    dateFormat.timeZone = zone
    // An unparsable input such as "abc" returns Date(), the current moment, rather than an error.
    return try {dateFormat.parse(this) } catch (ex: Exception) { ex.printStackTrace(); Date() }
}

fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo {
    // API 33 requires the PackageInfoFlags overload, so the Int flags are widened to Long. An
    // unknown package name still throws NameNotFoundException.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION") getPackageInfo(packageName, flags)
    }
}
