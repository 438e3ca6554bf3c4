/*
 * Reads the host app's version name and code once, at construction. Each later call fills a new
 * BIRequest with those values, device build data, the locale's language and values held in
 * AppPreferences. A null Context falls back to AppPreferences.context.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.entities

import android.content.Context
import android.os.Build
import com.jalriria.rewardsstore_sdk.BuildConfig
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.utils.extensions.toIso8601UtcString
import com.jalriria.rewardsstore_sdk.utils.getPackageInfoCompat
import java.util.Date
import java.util.Locale

/**
 * Generates a BIRequest with all the Device and App data needed
 */

class BIRequestFactory(private var context: Context?) {
    /**
     * Stays empty when the package info or its versionName is missing.
     */
    private var versionName = String.EMPTY
    private var versionCode: String? = null

    init {
        if (context == null) {
            context = AppPreferences.context
        }

        // The chain yields null if any step is null; the lookup asks for the app's own package
        // with flags 0.
        val packageInfo = context
            ?.applicationContext
            ?.applicationInfo
            ?.let {
                context?.packageManager?.getPackageInfoCompat(it.packageName, 0)
            }

        packageInfo?.let {
            versionName = it.versionName ?: String.EMPTY
        }

        // API 28 and later read longVersionCode; older levels use the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            versionCode = packageInfo?.longVersionCode?.toString()
        } else {
            versionCode = (packageInfo?.versionCode).toString()
        }
    }

    /**
     * The arguments are positional, so their order must match BIRequest's constructor. eventName
     * lands in login, device_id is the fixed text android_id, and the timestamp is taken on each
     * call.
     */
    fun makeRequestWithDeviceData(eventName: String): BIRequest =
        BIRequest(
            eventName,
            AppPreferences.PUBLIC_IP,
            AppPreferences.ENVIRONMENT,
            "Android",
            AppPreferences.APP_NAME,
            Date().toIso8601UtcString(),
            versionName,
            versionCode,
            "android_id",
            Build.MANUFACTURER,
            Build.MODEL,
            Build.VERSION.RELEASE,
            BuildConfig.VERSION_NAME,
            Locale.getDefault().displayLanguage,
            game_metadata = AppPreferences.GAME_METADATA,
        )
}
