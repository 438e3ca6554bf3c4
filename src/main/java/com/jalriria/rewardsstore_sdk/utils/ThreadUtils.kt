/*
 * Picks the looper for UI work. This is the main looper by default, or the looper of the
 * HandlerThread named by the AppPreferences override when that name is set and found.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

class ThreadUtils {

    companion object {

        fun getMainUiThreadHandler(): Handler {
            // A null or empty override name means the main looper is used directly.
            return if (AppPreferences.OVERRIDEN_THREAD_NAME == null || AppPreferences.OVERRIDEN_THREAD_NAME!!.isEmpty()) {
                Handler(Looper.getMainLooper())
            } else {
                val thread =
                    getThreadByNameOrDefault(AppPreferences.OVERRIDEN_THREAD_NAME!!) as? HandlerThread
                // If no thread matches the name, or the match is not a HandlerThread, the main
                // looper is used and an error is logged.
                if (thread == null) {
                    Logger.error(
                        "Could not get or convert the thread " + AppPreferences.OVERRIDEN_THREAD_NAME +
                                " to a handler thread, returning default main looper"
                    )
                    Handler(Looper.getMainLooper())
                } else {
                    Handler(thread.looper)
                }
            }
        }

        /**
         * Scans every live thread and logs each one's name and id. It returns the first name match
         * in the map's iteration order, or null if nothing matches.
         */
        fun getThreadByNameOrDefault(targetName: String): Thread? {
            Thread.getAllStackTraces().keys.forEach { t ->
                Logger.info("Thread name: ${t.name}, Id: ${t.id}")
                if (targetName == t.name) return t
            }
            return null
        }
    }
}
