/*
 * Thin wrapper over android.util.Log that writes each message at the chosen level under the single
 * fixed tag RewardsStoreSDK.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.util.Log

open class Logger {
    companion object {
        private const val LOGGER_TAG = "RewardsStoreSDK"

        fun info(message: String) {
            Log.i(LOGGER_TAG, message)
        }

        fun debug(message: String) {
            Log.d(LOGGER_TAG, message)
        }

        fun error(message: String) {
            Log.e(LOGGER_TAG, message)
        }

        fun warn(message: String) {
            Log.w(LOGGER_TAG, message)
        }
    }
}
