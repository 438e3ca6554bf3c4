package com.jalriria.rewardsstore_sdk.utils.extensions

import android.app.AlertDialog
import android.content.Context
import com.jalriria.rewardsstore_sdk.R

/**
 * Show an alert dialog with title and message.
 *
 * @param title - Title of the alert
 * @param message - Message of the alert
 */
fun Context.showAlertDialog(
    title: String,
    message: String,
) {
    // The button label comes from a string resource, while the title and message are passed in
    // already resolved.
    val builder = AlertDialog.Builder(this)

    builder.setTitle(title)
    builder.setMessage(message)

    // Back press or a touch outside also closes the dialog, not only the button.
    builder.setCancelable(true)
    builder.setPositiveButton(
        R.string.network_alert_positive
    ) { dialog, _ ->
        dialog.dismiss()
    }

    val alert = builder.create()
    alert.show()
}
