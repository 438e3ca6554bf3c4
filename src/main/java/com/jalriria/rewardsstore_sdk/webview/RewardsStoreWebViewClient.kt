package com.jalriria.rewardsstore_sdk.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.globalstates.StoreState
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.LoginType
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY

/**
 * An instance of the web view client to load the given url on the
 * class level and handle the host webview responses to avoid
 * leaving the current webview navigating anywhere else.
 *
 * @property validitySessionHandler - Instance to handle the session validity
 * on the web view callbacks.
 * @property sessionSender - Instance to handle the session sender to the
 * backend on the web view callback calls.
 */
class RewardsStoreWebViewClient(
    val validitySessionHandler: () -> Unit,
    val sessionSender: () -> Unit
) : WebViewClient() {

    /**
     * Whether or not this is the first url request on the web view client
     */
    var firstLoadURL = true

    /**
     * Used login type on the previous url processed on this web view client.
     */
    private var loginType: String = String.EMPTY

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning true stops every link or redirect inside the page from navigating, so the
        // store stays on its loaded page.
        return true
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // The base handling runs first, then the error is logged.
        super.onReceivedError(view, request, error)

        // This overload is only called from API level M onward, so the true branch is the one that
        // runs.
        when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            true -> {
                Logger.error(
                    "Error on webView's request (${request?.url}), " +
                            "Description: ${error?.description}, " +
                            "Code: ${error?.errorCode}"
                )
            }
            else -> {
                Logger.error(
                    "Error on webView's request (${request?.url}): " +
                            "$error"
                )
            }
        }
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Session setup runs only once per client, on the first finished page.
        if (this.firstLoadURL) {
            Logger.debug("url loaded: $url")

            // An empty user code selects the loyalty login. Any other value selects the user id
            // login.
            this.loginType = when {
                AppPreferences.USER_CODE.isEmpty() ->
                    LoginType.LOYALTY
                else ->
                    LoginType.USER_ID
            }.value

            // The validity handler always runs before the session is sent.
            validitySessionHandler()
            sessionSender()

            // The flag is cleared last, so if a handler throws, the next finished page runs the
            // setup again.
            this.firstLoadURL = false
        }

        // The move from Started to Showing happens only when the state is still Started.
        if (StoreManager.getInstance().state == StoreState.Started) {
            StoreManager.getInstance().state = StoreState.Showing

            super.onPageFinished(view, url)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        Logger.debug("From client... Started loading the web view!")
    }

    /**
     * This older overload only reports the error code and description; the failing URL is not
     * logged.
     */
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        Logger.error(
            "Error on webView: " +
                    "Description: $description, Code: $errorCode"
        )
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

}
