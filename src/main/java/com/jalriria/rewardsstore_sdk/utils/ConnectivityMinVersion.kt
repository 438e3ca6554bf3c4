/*
 * Reports whether the device runs API 23 (Marshmallow) or newer.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.os.Build

object ConnectivityMinVersion {
    fun hasMinVersion(): Boolean = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
}
