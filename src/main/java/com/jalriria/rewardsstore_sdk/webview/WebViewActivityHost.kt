/*
 * Runs the store in its own full-screen Activity that implements IStoreHost. It hands its window,
 * content view, inflater and action bar to a RewardsStoreWebViewHolder. onCreate records the
 * instance statically and then calls initHosting, which calls the holder's setup. Back presses go
 * to the holder's goBack, and closeHosting finishes the activity.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.annotation.SuppressLint
import android.app.ActionBar
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.lifecycle.Observer

open class WebViewActivityHost : Activity(), IStoreHost {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: WebViewActivityHost? = null

        /**
         * Returns the most recently created activity host, or null before any onCreate has run.
         */
        @JvmStatic
        fun getInstance(): WebViewActivityHost? {
            return instance
        }

        /**
         * Package name of the Android System WebView.
         */
        const val WEB_VIEW_PACKAGE_NAME = "com.google.android.webview"
    }

    /**
     * Taken once from WebViewController's shared instance when the activity object is constructed.
     */
    private var webViewController: WebViewController = WebViewController.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so getInstance already returns this host while setup runs.
        instance = this
        super.onCreate(savedInstanceState)
        initHosting()
    }

    /**
     * Does not call super, so the default finish is skipped and back navigates inside the web view
     * instead.
     */
    override fun onBackPressed() {
        this.handleBackPress()
    }

    /**
     * Built with this activity as its argument; the dialog host passes null instead.
     */
    override val webViewHolder: RewardsStoreWebViewHolder = RewardsStoreWebViewHolder(this)

    /**
     * Ignores the emitted Boolean and calls sendSession for every value it observes.
     */
    private val anonymousObserver = Observer<Boolean> {
        webViewController.sendSession()
    }

    override fun hostGetWindow(): Window {
        return this.getWindow()
    }

    override fun hostSetContentView(v: View) {
        this.setContentView(v)
    }

    override fun hostGetLayoutInflater(): LayoutInflater {
        return this.getLayoutInflater()
    }

    override fun hostGetActionBar(): ActionBar? {
        return this.getActionBar()
    }

    override fun initHosting() {
        webViewHolder.setup(this)
    }

    override fun handleBackPress() {
        webViewHolder.goBack()
    }

    override fun closeHosting() {
        this.finish()
    }
}
