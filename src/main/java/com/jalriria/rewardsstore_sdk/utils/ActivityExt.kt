/*
 * Activity and Context helpers that read the display rotation, turn an orientation keyword into a
 * requested screen orientation, and build alert dialogs. The short message-dialog overload
 * supplies the app_name title and cancelable=true, then hands off to the full builder. The retry
 * dialog is built on top of that short overload. The final helper walks a chain of context
 * wrappers back to its Activity.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
import android.os.Build
import com.jalriria.rewardsstore_sdk.R
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.utils.Constants.Companion.ORIENTATION_LANDSCAPE
import com.jalriria.rewardsstore_sdk.utils.Constants.Companion.ORIENTATION_PORTRAIT
import f5.c

// Reads the current display rotation and remembers it in the store manager.
val Activity.rotationIndex: Int
    get() {
        // From API 30 the rotation comes from the activity's own display, and a null display
        // counts as rotation 0. Older versions use the window manager's default display.
        val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display?.rotation ?: 0
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.rotation
        }
        // Every read stores the value in the shared StoreManager singleton, so even a plain read
        // of this property changes shared state.
        StoreManager.getInstance().lastKnownOrientationIndex = value
        return value
    }

fun Activity.forceRotate(orientation: String) {
    // Only exact matches of the two constants lock the orientation. Any other string, including
    // "landscape" in lower case, sets UNSPECIFIED and releases the lock.
    requestedOrientation = if (orientation == ORIENTATION_LANDSCAPE) SCREEN_ORIENTATION_USER_LANDSCAPE
    else if (orientation == ORIENTATION_PORTRAIT) SCREEN_ORIENTATION_PORTRAIT
    else SCREEN_ORIENTATION_UNSPECIFIED
}

/**
 * The positive button calls request.a() and then dismisses the dialog. The negative button only
 * dismisses.
 */
fun Activity.showRetryDialog(message: String, request: c) {
    showMessageDialog(
        message,
        { dialog: DialogInterface, _ ->
            request.a()
            dialog.dismiss()
        },
        { dialog: DialogInterface, _ -> dialog.dismiss() })
}

fun Activity.showMessageDialog(
    message: String,
    positiveEvent: DialogInterface.OnClickListener,
    negativeEvent: DialogInterface.OnClickListener
) {
    val title = getString(R.string.app_name)
    // This overload is always cancelable, and both listeners are always set.
    showMessageDialog(title, message, true, positiveEvent, negativeEvent)
}

fun Activity.showMessageDialog(
    title: String,
    message: String,
    cancelable: Boolean,
    positiveEvent: DialogInterface.OnClickListener?,
    negativeEvent: DialogInterface.OnClickListener?
) {
    val alertBuilder = AlertDialog.Builder(this)
    alertBuilder.setTitle(title)
    alertBuilder.setMessage(message)
    alertBuilder.setCancelable(cancelable)
    // The positive button is added even when positiveEvent is null. In that case, clicking it only
    // closes the dialog.
    alertBuilder.setPositiveButton(getString(R.string.network_alert_positive), positiveEvent)
    // The negative button appears only when a listener is passed.
    if (negativeEvent != null) {
        alertBuilder.setNegativeButton(getString(R.string.alert_negative), negativeEvent)
    }
    alertBuilder.create().show()
}

// Unwraps context wrappers until an Activity is found.
fun Context.activity(): Activity? {
    var context: Context = this
    while (true) {
        if (context is Activity) return context
        // The walk stops with null when it reaches a context that is neither an Activity nor a
        // wrapper, or a wrapper whose base is null.
        if (context is ContextWrapper) context = context.baseContext ?: return null
        else return null
    }
}
