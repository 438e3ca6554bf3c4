package com.jalriria.rewardsstore_sdk.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Timer
import java.util.TimerTask

class FauxWebViewClient(
    private var assetLoader: RewardsStoreWebViewAssetLoader,
    val overlayTimeCallback: () -> Unit
) : WebViewClient() {
    
    private var timer = Timer()

    /**
     * Intercepting css requests going out of the web view to load them from
     * the local assets and start the overlay timer.
     */
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Any URL containing "css" anywhere matches, including paths and query strings. A null
        // request throws.
        if (request!!.url.toString().contains("css")) {
            // Every matching request schedules its own task on the shared timer.
            synchronized(this) {
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // This callback runs on the timer's background thread, not the main thread.
                        overlayTimeCallback()
                        synchronized(this@FauxWebViewClient) {
                            timer.cancel()
                            timer = Timer()
                        }
                    }
                }, OVERLAY_TIME_MS )
            }
            // Matching requests are served by the asset loader instead of the network.
            return assetLoader.shouldInterceptRequest(request.url)
        }
        return super.shouldInterceptRequest(view, request)
    }
    /**
     * Avoid to take any action when something is clicking on it.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ) = false

    companion object {

        /**
         * Time in milliseconds to wait before calling the overlay time callback.
         */
        private const val OVERLAY_TIME_MS = 2000L
    }
}
