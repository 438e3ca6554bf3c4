package com.jalriria.rewardsstore_sdk.webview

import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.webkit.WebViewClient
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkDataToNavigate
import com.jalriria.rewardsstore_sdk.models.Dtos.ShowMobile
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BiRequestQueue
import com.jalriria.rewardsstore_sdk.netcore.model.entities.LoginMobileFactory
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.JsonUtils
import com.jalriria.rewardsstore_sdk.utils.activity
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Owns the store's web view, its client and its JavaScript interface. They outlive the hosts, so a
 * preloaded page is shown as it is. Data goes into the page as calls of its loginMobile,
 * showMobile and navigateTo functions, with a JSON argument.
 */
class WebViewController private constructor() {

    companion object {
        private var controller: WebViewController? = null

        @JvmStatic
        fun getInstance(): WebViewController {
            if (controller == null) {
                controller = WebViewController()
            }
            return controller!!
        }

        val instance: WebViewController
            @JvmName("instance") get() = getInstance()
    }

    var webView: OrientationFlexibleWebView? = null
        private set
    var webViewClient: WebViewClient? = null
        private set
    var attachedInterface: WebViewInterface? = null
        private set

    /**
     * True once the session is in the page; askAddressOrIpCallback, when set, runs at that moment.
     */
    var sessionReady = false
        private set
    var askAddressOrIpCallback: (() -> Unit)? = null

    private var sessionCheck: Job? = null

    fun initializeWebView(context: Context) {
        // A later host only moves the existing web view under its own context.
        webView?.let {
            it.overrideContext(context)
            // The page is loaded again and needs a new session; a preloaded page keeps its own.
            if (!AppPreferences.PRELOAD) sessionReady = false
            return
        }
        val client = RewardsStoreWebViewClient(this::checkSession, this::sendSession)
        val jsInterface = WebViewInterface(context.activity())
        webView = OrientationFlexibleWebView(MutableContextWrapper(context), null).apply {
            configureWithJavascript(jsInterface, client, null)
        }
        webViewClient = client
        attachedInterface = jsInterface
    }

    fun preloadWebView(context: Context) {
        initializeWebView(context)
        webView?.hide(context)
        loadStoreActiveWebView()
    }

    fun loadStoreActiveWebView() {
        webView?.loadUrl(AppPreferences.activeWebUrl)
    }

    /**
     * The session token is checked by asking for the game's feature flags with it; a refused token
     * closes the store with an error.
     */
    private fun checkSession() {
        sessionCheck = CoroutineScope(Dispatchers.Main).launch {
            StoreManager.getInstance().featureFlags =
                withContext(Dispatchers.IO) { WebController().getFeatureFlagsWithToken(AppPreferences.TOKEN) }
        }
    }

    fun sendSession() {
        CoroutineScope(Dispatchers.Main).launch {
            sessionCheck?.join()
            val webController = WebController()
            val loginMobile = LoginMobileFactory().makeLoginMobileByPreferences(
                webController.isFirstTimeOpen(),
                webController.getDeepLinkFromRules(),
                StoreManager.getInstance().featureFlags,
                AppPreferences.PRELOAD
            )
            callPage("loginMobile", loginMobile)
            sessionReady = true
            askAddressOrIpCallback?.invoke()
        }
    }

    fun sendShowMobile(showMobile: ShowMobile) = callPage("showMobile", showMobile)

    fun sendNavigateTo(data: DeepLinkDataToNavigate) = callPage("navigateTo", data)

    private fun callPage(function: String, data: Any) {
        webView?.evaluateJavascript("$function(${JsonUtils.getGsonRef().toJson(data)})", null)
    }

    /**
     * A BI event from the page is a JSON object; its fields are sent as they are.
     */
    fun sendBIEvent(event: String) {
        val json = JSONObject(event)
        val params = HashMap<String, String>()
        json.keys().forEach { params[it] = json.get(it).toString() }
        BiRequestQueue.getInstance().enqueueRequest(params)
    }

    /**
     * The player left the loyalty account in the page: its token is dropped and the store closes.
     */
    fun logoutEvent() {
        AppPreferences.setTokenForEnvironment(AppPreferences.ENVIRONMENT, String.EMPTY)
        StoreManager.getInstance().callCloseHandler(CloseReasons.Logout, String.EMPTY, false)
    }

    fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppPreferences.context.startActivity(intent)
    }

    fun releaseResources() {
        webView?.destroy()
        webView = null
        webViewClient = null
        attachedInterface = null
        sessionReady = false
        askAddressOrIpCallback = null
        sessionCheck = null
    }
}
