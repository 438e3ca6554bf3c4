/*
 * Keeps a debug toast entry point whose body does nothing.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.widget.Toast

class ToastUtils {

    companion object {
        // No-op.
        fun debug(message: String, duration: Int = Toast.LENGTH_LONG) {
        }
    }
}
