/*
 * Shows the store in a full-screen, no-title Dialog that implements IStoreHost the same way the
 * activity host does, with window, content view, inflater and action bar passed to
 * RewardsStoreWebViewHolder. onCreate stores the static instance and runs initHosting. initHosting
 * paints the window black, removes dimming, remembers the content view of the activity resolved
 * from AppPreferences.context, and then calls setup. Back goes to the holder's goBack, and
 * closeHosting dismisses the dialog.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.annotation.SuppressLint
import android.app.ActionBar
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.activity

@Suppress("DEPRECATION")
class WebViewDialogHost(context: Context)
    : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen), IStoreHost {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: WebViewDialogHost? = null

        /**
         * Returns the most recently created dialog host, or null before any onCreate has run.
         */
        @JvmStatic
        fun getInstance(): WebViewDialogHost? {
            return instance
        }
    }

    private var previousContent: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before super.onCreate so getInstance works during setup.
        instance = this
        super.onCreate(savedInstanceState)
        initHosting()
    }

    /**
     * Skips Dialog's default back handling, which would cancel the dialog.
     */
    override fun onBackPressed() {
        this.handleBackPress()
    }

    /**
     * Receives null rather than an Activity, unlike the activity host.
     */
    override val webViewHolder: RewardsStoreWebViewHolder = RewardsStoreWebViewHolder(null)

    override fun hostGetWindow(): Window? {
        return this.window
    }

    override fun hostSetContentView(v: View) {
        this.setContentView(v)
    }

    override fun hostGetLayoutInflater(): LayoutInflater {
        return this.layoutInflater
    }

    override fun hostGetActionBar(): ActionBar? {
        return this.actionBar
    }

    override fun initHosting() {
        // A black background and zero dim amount keep the screen behind from showing through or
        // being darkened.
        this.getWindow()?.setBackgroundDrawableResource(android.R.color.black)
        this.window?.setDimAmount(0.0F)

        // activity() may yield null, and then previousContent stays null.
        val hostActivity = AppPreferences.context.activity()
        previousContent = hostActivity?.findViewById(android.R.id.content)

        webViewHolder.setup(this)
    }

    override fun handleBackPress() {
        webViewHolder.goBack()
    }

    override fun closeHosting() {
        this.dismiss()
    }
}
