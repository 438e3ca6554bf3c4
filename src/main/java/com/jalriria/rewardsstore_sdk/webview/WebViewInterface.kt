/*
 * Acts as the JavaScript bridge: page scripts call each @JavascriptInterface method, which Android
 * runs on a WebView background thread. Login stores the token and an ISO-8601 UTC timestamp for
 * the current environment. Logout, BI and OpenURL forward to the WebViewController singleton.
 * Close parses a JSON message into a call to StoreManager's close handler. OnLoginMobileFinished
 * advances preloading, and loyalty and VIP updates go to RewardsStore.rewardsCallback.
 */
package com.jalriria.rewardsstore_sdk.webview

import android.app.Activity
import android.webkit.JavascriptInterface
import com.jalriria.rewardsstore_sdk.RewardsStore
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.globalstates.StoreState
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.JsonUtils
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.ToastUtils
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.utils.extensions.toIso8601UtcString
import java.util.Date
import org.json.JSONException

class WebViewInterface(context: Activity?) {

    /**
     * Replaceable through setWebViewActivity; no bridge method reads it.
     */
    private var activity: Activity? = context

    fun setWebViewActivity(context: Activity?) {
        activity = context
    }

    fun getWebViewActivity(): Activity? {
        return activity
    }

    @JavascriptInterface
    fun Login(token: String, supportCode: String) {
        Logger.info("WebViewInterface: Login event, User logged")
        // Only a notice is logged; the token itself never reaches the log.
        Logger.info("WebViewInterface: token received")
        AppPreferences.apply {
            // Read once so the token and its date are stored under the same environment key.
            val environment = ENVIRONMENT
            setTokenForEnvironment(environment, token)
            setTokenDateForEnvironment(environment, Date().toIso8601UtcString())
        }
    }

    @JavascriptInterface
    fun Logout() {
        Logger.info("WebViewInterface: Logout event, User disconnected")

        WebViewController.getInstance().logoutEvent()
    }

    @JavascriptInterface
    fun Close(closeMessageJson: String) {
    Logger.info("Dismiss with value");
        // Malformed JSON yields null here, which is logged and returns without calling the close
        // handler.
        val map = JsonUtils.toDictionary(closeMessageJson)
        if (map == null) {
            Logger.error("Error parsing close message JSON, data: $closeMessageJson")
            return
        }

        // Expects the reason as a Double; a missing or non-numeric reason makes this cast throw.
        val reasonValue = map["reason"] as Double
        // Any description is stringified, and a missing one becomes empty.
        val messageValue = map["description"]?.toString() ?: String.EMPTY

        // The reason is a CloseReasons code; 9.0 picks Error. An unknown code
        // falls back to BackButton. An alert is shown only when the description is non-empty.
        val reason = CloseReasons.values().firstOrNull { it.code == reasonValue.toInt() }?: CloseReasons.BackButton
        StoreManager.getInstance().callCloseHandler(reason, messageValue, messageValue.isNotEmpty())
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun BI(event: String) {
        Logger.info("WebViewInterface: BI event from html")
        WebViewController.getInstance().sendBIEvent(event)
    }

    @JavascriptInterface
    fun OpenURL(url: String) {
        Logger.info("WebViewInterface: open url: $url")
        WebViewController.getInstance().openUrl(url)
    }

    @JavascriptInterface
    fun OnLoginMobileFinished() {
        // Acts only while preloading is in progress, so calls in any other state leave the state
        // untouched.
        if (StoreManager.getInstance().state == StoreState.PreloadingInProgress) {
            ToastUtils.debug("Login mobile is finished, ready to get HTML into cache...")
            StoreManager.getInstance().state = StoreState.ReadyToShow
        }
    }

    @JavascriptInterface
    fun onUpdateLoyaltyChanged(points: Double) {
        Logger.info("WebViewInterface: Updated loyalty points: $points")
        RewardsStore.rewardsCallback.onLoyaltySuccess(points)
    }

    @JavascriptInterface
    fun onUpdateMyVipChanged(tierId: Int) {
        Logger.info("WebViewInterface: Updated myVIP Tier: $tierId")
        RewardsStore.rewardsCallback.onMyVIPSuccess(tierId)
    }
}
