package com.jalriria.rewardsstore_sdk.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import android.webkit.WebBackForwardList
import com.jalriria.rewardsstore_sdk.databinding.ActivityWebViewBinding
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.activity
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.utils.forceRotate
import java.util.Locale

/**
 * Wraps an optional activity; when none is given, setup fills it in from the active context.
 */
class RewardsStoreWebViewHolder(
    private var underlyingActivity: Activity?,
    private val viewManager: RewardsStoreWebViewManager = RewardsStoreWebViewManager()
) {

    private lateinit var binder: ActivityWebViewBinding
    private val webViewController: WebViewController = WebViewController.getInstance()

    private fun activitySpecificSetup(host: IStoreHost) {
        this.binder = ActivityWebViewBinding.inflate(host.hostGetLayoutInflater())

        hideBars(host)

        // A visibility of 0 means the system bars came back, so they are hidden again to keep the
        // store fullscreen.
        host.hostGetWindow()
            ?.decorView
            ?.setOnSystemUiVisibilityChangeListener { visibility ->
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) hideBars(host)
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebViewSettings(context: Context, activity: Activity?) {
        // Without an activity the web view is built from the plain context.
        webViewController.initializeWebView(activity ?: context)

        if (activity != null) {
            webViewController.attachedInterface?.setWebViewActivity(activity)
        }

        webViewController.webView?.apply {
            this.isVerticalScrollBarEnabled = false
            this.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // Disable file and content access for the WebView.
        webViewController.webView?.settings?.allowFileAccess = false
        webViewController.webView?.settings?.allowContentAccess = false
    }

    /**
     * Prefers the held activity's base context and falls back to the cached one from
     * AppPreferences.
     */
    private fun getActiveContextOrCached(): Context {
        if (this.underlyingActivity == null) return AppPreferences.context
        return this.underlyingActivity!!.baseContext
    }

    /**
     * Hides the navigation bar, status bar and action bar, and lets the window extend past the
     * screen decorations.
     */
    private fun hideBars(host: IStoreHost) {
        val window = host.hostGetWindow()
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        window?.decorView
            ?.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        // This flag allows us to bring back system bars by swiping from any edge
                        // of the screen, including the bottom edge.
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        host.hostGetActionBar()?.hide()
    }

    /**
     * Verify if current url is home page
     */
    private fun isInHomeScreen(backUrlEntry: String?): Boolean =
        backUrlEntry == null || backUrlEntry == AppPreferences.activeWebUrl

    /**
     * Set desire rotation into the screen
     */
    private fun setOrientation() {
        // With no orientation flag the system chooses; otherwise the value is uppercased with
        // Locale.ROOT so locale case rules cannot change it.
        val orientation = StoreManager.getInstance().featureFlags?.orientation
        if (orientation == null) {
            this.underlyingActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            orientation.let { this.underlyingActivity?.forceRotate(it.uppercase(Locale.ROOT)) }
        }
    }

    fun goBack() {
        // Without a web view there is nothing to go back in, and the close handler is not called
        // either.
        val webView = WebViewController.getInstance().webView ?: return
        val history: WebBackForwardList = webView.copyBackForwardList()
        // At the first history entry this is -1, which getItemAtIndex answers with null, and null
        // counts as the home screen.
        val backWebEntry: Int = history.currentIndex - 1
        val itemAtIndex = history.getItemAtIndex(backWebEntry)
        // Closes the store instead of navigating when either the previous entry or the current
        // page is the home URL.
        val callCloseHandler = isInHomeScreen(itemAtIndex?.url) || isInHomeScreen(webView.url)
        if (!callCloseHandler) {
            webView.goBack()
            return
        }

        StoreManager.getInstance().callCloseHandler(CloseReasons.BackButton, String.EMPTY, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setup(host: IStoreHost) {
        // Use the underlying activity's base context, falling back to the cached context.
        val context = this.getActiveContextOrCached()

        // If unable to extract the underlying activity directly from the context, fall back to
        // the activity held by this instance.
        val activity = context.activity() ?: this.underlyingActivity

        // Initialize the activity within the current instance only if it was not provided during
        // initialization.
        if (this.underlyingActivity == null) this.underlyingActivity = activity

        // Configure WebView settings using the identified context.
        this.configureWebViewSettings(context, this.underlyingActivity)

        // Perform host-specific setup
        this.activitySpecificSetup(host)

        // Set WebView as the content view of the host
        WebViewController.getInstance().webView!!.also {
            host.hostSetContentView(it) // Add the webView as the content of the host
        }

        Logger.info("url web: ${AppPreferences.activeWebUrl}")

        this.setOrientation()
        // Runs after underlyingActivity is resolved so the manager receives that activity.
        this.viewManager.setup(context, this.underlyingActivity)

        // Skip loading the active store while preloading.
        if (AppPreferences.PRELOAD) return
        // Not reached while preloading.
        WebViewController.getInstance().loadStoreActiveWebView()
    }
}
