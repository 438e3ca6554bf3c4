/*
 * Keeps one shared StoreManager that holds the store's lifecycle state, launch intent, files path,
 * feature flags and request-intercept handler. A close goes through callCloseHandler, which
 * reports to RewardsStore.rewardsCallback and then always runs closeStoreSafe. closeStoreSafe
 * picks ReadyToShow or Closed, detaches the WebView on the main thread and tells the active host
 * to stop hosting.
 */
package com.jalriria.rewardsstore_sdk.globalstates

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.jalriria.rewardsstore_sdk.RewardsStore
import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.ThreadUtils
import com.jalriria.rewardsstore_sdk.utils.ToastUtils
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.webview.IStoreHost
import com.jalriria.rewardsstore_sdk.webview.OrientationFlexibleWebView
import com.jalriria.rewardsstore_sdk.webview.RewardsStoreWebViewClient
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost
import com.jalriria.rewardsstore_sdk.webview.WebViewController
import com.jalriria.rewardsstore_sdk.webview.WebViewDialogHost

class StoreManager {
    companion object {
        /**
         * Created on the first getInstance call and reused afterwards.
         */
        private var storeManager: StoreManager? = null

        @JvmStatic
        fun getInstance(): StoreManager {
            if (storeManager == null) {
                storeManager = StoreManager()
            }
            return storeManager!!
        }

        val instance: StoreManager
            /**
             * Lets Java callers reach the same singleton through an instance() getter.
             */
            @JvmName("instance") get() = getInstance()
    }

    var state: StoreState = StoreState.Closed
      set(value) {
          // Every assignment is logged, even when the value does not change.
          Logger.info("Store state changed to ${value.name}")
          field = value
      }

    var lastKnownOrientationFlag: String? = null
    var lastKnownOrientationIndex: Int = 0

    private var intent: Intent? = null
    var filesDirectory: String = String.EMPTY
        set(value) {
            // Assigning "/data/files" stores "/data/files/storesdk", and the getter returns the
            // path with the suffix.
            field = "$value/storesdk"
        }
    var featureFlags: FeatureFlags? = null
    val host: IStoreHost?
        get() {
            // The activity host wins when it exists. The dialog host is used only when there is no
            // activity host, and the result is null when neither exists.
            val activityHost: IStoreHost? = WebViewActivityHost.getInstance()
            return if (activityHost != null) {
                activityHost
            } else {
                WebViewDialogHost.getInstance()
            }
        }

    private var interceptHandler: ((WebView, WebResourceRequest) -> WebResourceResponse)? = null

    val isStoreLoaded: Boolean
        get() = state == StoreState.Showing || state == StoreState.ReadyToShow

    fun getIntent(): Intent? = intent

    fun setIntent(intent: Intent) {
        this.intent = intent
    }

    fun getInterceptHandler(): ((WebView, WebResourceRequest) -> WebResourceResponse)? = interceptHandler

    fun setInterceptHandler(handler: (WebView, WebResourceRequest) -> WebResourceResponse) {
        interceptHandler = handler
    }

    fun callCloseHandler(closeReason: CloseReasons, errorDescription: String, isError: Boolean) {
        try {
            // Only errors show a debug toast, and the description is still passed to the callback
            // either way.
            if (isError) {
                ToastUtils.debug(errorDescription)
            }

            // Any exception from the toast or the callback is swallowed, and the finally block
            // still closes the host.
            RewardsStore.rewardsCallback.onCloseStore(closeReason.toString(), errorDescription, isError)
        } catch (ignored: Exception) {
        } finally {
            val currentHost: IStoreHost? = host
            closeStoreSafe(currentHost, isError)
        }
    }

    private fun closeStoreSafe(currentHost: IStoreHost?, isError: Boolean) {
        // For example, a normal close with PRELOAD or TEMP_PRELOAD set leaves the state at
        // ReadyToShow. Any error close sets Closed, whatever the preload flags say.
        if (!isError) {
            // If preloading is enabled, keep the store ready to show instead of closing it
            if (AppPreferences.PRELOAD || AppPreferences.TEMP_PRELOAD) {
                state = StoreState.ReadyToShow
            } else {
                state = StoreState.Closed
            }
        } else {
            // If we have an error, then we close the store completely
            state = StoreState.Closed
        }

        // Keep code inside mainUiThreadHandler short and fast.
        ThreadUtils.getMainUiThreadHandler().post {
            val rewardsStoreWebViewClient = WebViewController.getInstance().webViewClient
            // Cleanup only happens when the controller's client is a RewardsStoreWebViewClient.
            // Resetting firstLoadURL makes the next load count as a first load.
            if (rewardsStoreWebViewClient is RewardsStoreWebViewClient) {
                rewardsStoreWebViewClient.firstLoadURL = true
                // Remove WebView parent
                val webView = WebViewController.getInstance().webView
                // An Android view can have only one parent, so the WebView is detached here so
                // that it can be attached again later.
                if (webView != null && webView.parent != null) {
                    val parentWebView = webView.parent
                    (parentWebView as ViewGroup).removeView(webView)
                }
                // The context swap is skipped until AppPreferences has been initialized.
                if (AppPreferences.isInitialized()) {
                    val orientationFlexibleWebView: OrientationFlexibleWebView? = WebViewController.getInstance().webView
                    orientationFlexibleWebView?.overrideContext(AppPreferences.context)
                }
            }
        }

        // This runs right away on the calling thread, so it can happen before the posted
        // main-thread cleanup.
        currentHost?.closeHosting()
    }
}
