/*
 * RewardsStore is the app-facing entry point for a web-based rewards store. It starts, preloads,
 * shows, navigates and closes the store, and it queries loyalty points and VIP tier. StartStore
 * clears cached preferences and marks the store Started, then runs saveData on an IO coroutine.
 * saveData decodes the login JWT, caches user and deeplink data in AppPreferences, and exchanges
 * the JWT for a session token. postSaveData then runs on the main dispatcher and either opens the
 * web view host or preloads it hidden. All shared state lives outside the class, in
 * AppPreferences, StoreManager.instance (state, cached intent, close handler),
 * WebViewController.instance (the web view) and the companion rewardsCallback.
 */
package com.jalriria.rewardsstore_sdk

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.Toast
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.globalstates.StoreState
import com.jalriria.rewardsstore_sdk.models.Dtos.Auth.AuthenticationResponse
import com.jalriria.rewardsstore_sdk.models.Dtos.DeepLinkDataToNavigate
import com.jalriria.rewardsstore_sdk.models.Dtos.RewardStoreInitData
import com.jalriria.rewardsstore_sdk.models.Dtos.ShowMobile
import com.jalriria.rewardsstore_sdk.netcore.RequestException
import com.jalriria.rewardsstore_sdk.netcore.RetrofitFactory
import com.jalriria.rewardsstore_sdk.netcore.model.HttpStatusCodes
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BrazeBlockerDto
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BrazeBlockerOffer
import com.jalriria.rewardsstore_sdk.netcore.model.entities.DecodedLoginToken
import com.jalriria.rewardsstore_sdk.netcore.model.entities.Ratio
import com.jalriria.rewardsstore_sdk.netcore.model.repositories.Repository
import com.jalriria.rewardsstore_sdk.netcore.model.responses.LoyaltyResponse
import com.jalriria.rewardsstore_sdk.netcore.model.responses.MyVIPResponse
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.CloseReasons
import com.jalriria.rewardsstore_sdk.utils.ConnectivityUtils
import com.jalriria.rewardsstore_sdk.utils.Constants
import com.jalriria.rewardsstore_sdk.utils.EnvironmentType
import com.jalriria.rewardsstore_sdk.utils.IdentityProvider
import com.jalriria.rewardsstore_sdk.utils.Logger
import com.jalriria.rewardsstore_sdk.utils.ThreadUtils
import com.jalriria.rewardsstore_sdk.utils.ToastUtils
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import com.jalriria.rewardsstore_sdk.webview.RewardsStoreWebViewClient
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHost
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHostLandscape
import com.jalriria.rewardsstore_sdk.webview.WebViewActivityHostPortrait
import com.jalriria.rewardsstore_sdk.webview.WebViewController
import com.jalriria.rewardsstore_sdk.webview.WebViewDialogHost
import com.jalriria.rewardsstore_sdk.webview.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * The class has no instance fields, so separate RewardsStore instances read and write the same
 * singletons and preferences.
 */
class RewardsStore {
    companion object {
        /**
         * StartStore, GetLoyalty and GetMyVip all assign this shared callback, so the most recent
         * caller replaces earlier ones; reading it before any of them runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var rewardsCallback: RewardsCallback
    }

    /**
     * An explicit JWT always wins over the cache; the cached LOGIN_TOKEN (written by saveData) is
     * used only when the argument is empty, and null comes back only when both are empty.
     */
    private fun DecodeTokenOrCache(jwt: String): DecodedLoginToken? {
        if (jwt.isNotEmpty()) {
            // If the jwt passed is not empty, we must parse it and return the decoded token directly
            return DecodedLoginToken.Parse(jwt)
        } else {
            if (AppPreferences.LOGIN_TOKEN.isEmpty()) {
                val logMessage =
                    "There was no token given to search for braze blockers, nor the cache contains one"
                Logger.error(logMessage)
                return null
            } else {
                // We only use the cached login token when no parameter was given to this method
                return DecodedLoginToken.Parse(AppPreferences.LOGIN_TOKEN)
            }
        }
    }

    /**
     * Returns the server's AuthenticationResponse only for a successful response with a body.
     * Every other outcome yields a response with an empty session JWT, which postSaveData reads as
     * "no token" and stops. Only a thrown exception also reports an Error through the close
     * handler.
     */
    private suspend fun GetSessionAuth(loginJWT: String): AuthenticationResponse {
        try {
            // The default client is created before the Repository is built on the next line.
            RetrofitFactory.createDefaultClient()

            val r = Repository()

            val response = r.tokenForAuth(loginJWT)

            val auth = response.body()

            if (response.isSuccessful()) {
                if (auth != null) {
                   return auth
                }
            }
        } catch (ex: Exception) {
            var errorMsg = ex.message ?: ""
            // A RequestException replaces the raw message with its HTTP code; for example a 401
            // becomes "The token is invalid/expired: Code: 401, Body: ..." using the response
            // message.
            if (ex is RequestException) {
                errorMsg = "The Authentication received an error: ${ex.response.code}"
                val statusCode = ex.response.code
                if (ex.response.code == HttpStatusCodes.Unauthorized.value) {
                    errorMsg = "The token is invalid/expired: Code: ${statusCode}, Body: ${ex.response.message}"
                }
            }
            ToastUtils.debug(errorMsg)
            StoreManager.instance.callCloseHandler(
                CloseReasons.Error,
                errorMsg,
                true
            )
        }
        return AuthenticationResponse(String.EMPTY)
    }

    private fun getAppName(context: Context): String {
        val pm = context.packageManager
        return context.applicationInfo.loadLabel(pm).toString()
    }

    /**
     * Reads USER_CODE, so saveData must store the token's support code before calling this; a
     * blank support code or the Anonymous provider value both make the run anonymous.
     */
    private fun isAnonRun(identityProvider: String): Boolean {
        return AppPreferences.USER_CODE.isEmpty() || identityProvider == IdentityProvider.Anonymous.value
    }

    /**
     * Runs on the main dispatcher after saveData finishes; PRELOAD chooses between showing the
     * store now and loading it hidden for ShowStoreFromPreload.
     */
    private fun postSaveData(initData: RewardStoreInitData) {
        if (AppPreferences.TOKEN.isEmpty()) {
            // TODO: Should we handle explicitly if there are no tokens?
            return
        }

        if (!AppPreferences.PRELOAD) {
            presentWebView(initData.context)
        } else {
            StoreManager.instance.state = StoreState.PreloadingInProgress
            startWebViewHidden(initData.context)
        }
    }

    /**
     * With FORCE_LOAD_ON_MAIN the store opens in a dialog posted to the main thread; otherwise an
     * activity is started. That activity's intent is built once and cached in StoreManager, so
     * later calls reuse the first host class even if the orientation flag changes.
     */
    private fun presentWebView(context: Context) {
        val forceMainActivity = AppPreferences.FORCE_LOAD_ON_MAIN
        if (forceMainActivity) {
            ThreadUtils.getMainUiThreadHandler().post {
               WebViewDialogHost(context).show()
            }
        } else {
            var intent = StoreManager.instance.getIntent() // this will be null the first time the user tries to navigate to the webview
            if (intent == null) {
                val webViewIntent: Intent;
                val featureFlags = StoreManager.instance.featureFlags
                // The flag is upper-cased before comparison, and a null flag set or orientation
                // falls through to the default host.
                val orientation = featureFlags?.orientation?.uppercase()
                if (orientation == Constants.ORIENTATION_LANDSCAPE) {
                    // Configure for landscape orientation
                    webViewIntent = Intent(context, WebViewActivityHostLandscape::class.java)
                } else if (orientation == Constants.ORIENTATION_PORTRAIT){
                    // Configure for portrait orientation
                    webViewIntent = Intent(context, WebViewActivityHostPortrait::class.java)
                } else {
                    // Default host for a missing or any other orientation value
                    webViewIntent = Intent(context, WebViewActivityHost::class.java)
                }

                if (AppPreferences.FORCE_LOAD_ON_MAIN) {
                    webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent = webViewIntent
                StoreManager.instance.setIntent(webViewIntent)
            }

            // Remove the webview if it was previously added somewhere and start the activity
            val webview = WebViewController.instance.webView
            // An Android View can have only one parent, and adding a view that still has one
            // throws IllegalStateException, so the shared web view is detached before the new host
            // activity attaches it.
            if (webview?.parent != null) {
                (webview.parent as ViewGroup).removeView(webview)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Must run before postSaveData, which reads TOKEN and PRELOAD written here. A blank or
     * whitespace-only environment, such as "  ", falls back to PRD.
     */
    suspend fun saveData(initData: RewardStoreInitData) {
        if (initData.environment.trim().isEmpty()) {
            AppPreferences.ENVIRONMENT = EnvironmentType.PRD.value
        } else  {
            AppPreferences.ENVIRONMENT = initData.environment
        }

        val decodedTokenGame = DecodedLoginToken.Parse(initData.loginJwt)
        // The raw login JWT is cached so DecodeTokenOrCache and GetMyVip can reuse it without
        // being given a token.
        AppPreferences.LOGIN_TOKEN = initData.loginJwt

        // Save user data
        AppPreferences.USER_CODE = decodedTokenGame.supportCode.trim()
        AppPreferences.APP_NAME = getAppName(initData.context)
        AppPreferences.GAME_ID = decodedTokenGame.partnerApplicationId
        AppPreferences.TYPE = initData.deeplinkType
        AppPreferences.SECTION = initData.deeplinkSection
        AppPreferences.ELEMENT_ID = initData.deeplinkElementId
        AppPreferences.ANONYMOUS = isAnonRun(decodedTokenGame.identityProvider)
        AppPreferences.PRELOAD = initData.shouldPreload
        AppPreferences.LANGUAGE = initData.language
        AppPreferences.FORCE_LOAD_ON_MAIN = initData.forceOnMainActivity

        // An empty metadata string leaves any previously stored GAME_METADATA unchanged.
        if (initData.metadata != String.EMPTY) {
            AppPreferences.GAME_METADATA = initData.metadata
        }

        // The anonymous LP value is kept only for anonymous runs; identified runs always store 0.
        if (AppPreferences.ANONYMOUS) {
            AppPreferences.ANONYMOUS_LP = initData.anonymousLP
            Logger.debug("Setting anonymous LP to ${AppPreferences.ANONYMOUS_LP}")
        } else {
            AppPreferences.ANONYMOUS_LP = 0L
        }

        Logger.debug("Requesting token from Auth V2 async")
        // This suspends on the network call; on any failure the session token saved below is an
        // empty string.
        val authResponse = GetSessionAuth(initData.loginJwt)
        // Session JWT
        AppPreferences.TOKEN = authResponse.sessionJwt

        Logger.debug("Token saved, returning from saveData")

        return
    }

    /**
     * The preload is posted to the main UI thread because Android WebView must be created and
     * driven on that thread.
     */
    private fun startWebViewHidden(context: Context) {
        ToastUtils.debug("Starting a hidden web view", Toast.LENGTH_SHORT)
        ThreadUtils.getMainUiThreadHandler().post {
            Logger.debug("Preloading the store under context: ${context.packageName}")
            WebViewController.instance.preloadWebView(context)
        }
    }

    /**
     * The close handler is notified with Logout before the state becomes Closed and the web view
     * resources are released; afterwards NavigateTo fails, since the state is no longer Showing.
     */
    fun Dispose() {
        StoreManager.instance.callCloseHandler(CloseReasons.Logout, String.EMPTY, false)
        StoreManager.instance.state = StoreState.Closed
        WebViewController.instance.releaseResources()
    }

    /**
     * Returns an empty string when neither the argument nor the cache holds a login token.
     * Otherwise it returns the text form of a BrazeBlockerOffer built from generated offers and
     * the token's partner application id. Each offer gets a random UUID, so two calls never return
     * the same text.
     */
    fun GetBrazeOffer(token: String = String.EMPTY): String {
        val decodedToken = DecodeTokenOrCache(token) ?: return String.EMPTY
        val sectionOffers = HashMap<Int, MutableList<BrazeBlockerDto>>(10)

        // 3 is the number of available blockers, so we have the sections modulus 3
        // for demonstration ratios and ctas we repeat the same value for every item
        val ratiosSample: Map<Ratio,String> = mapOf(
            Ratio.FourByThree to "https://imageinfourbythree.jpg",
            Ratio.FiveByFour to "https://imageinfivebyfour.jpg",
            Ratio.SixteenByNine to "https://imageinsixteenbynine.jpg"
        )

        // We generate sample offers spread over the sections
        for (i in 0 until 11) {
            // Offers are grouped by i % 3, so for i from 0 to 10 layout 0 gets i = 0, 3, 6, 9,
            // layout 1 gets 1, 4, 7, 10 and layout 2 gets 2, 5, 8, giving 4, 4 and 3 offers.
            val blockerType = i % 3
            val offer = BrazeBlockerDto(
                id = UUID.randomUUID().toString(),
                backgroundCdnUrl = "https://sampleurl.com",
                linkText = "HyperText",
                linkurl = "https://sampleurl.com",
                availablePictures = ratiosSample,
                layoutId = blockerType,
                blockerText = "This is a blocker text",
                blockerTitle = "Amazing new offer!!!")

            if (!sectionOffers.containsKey(blockerType)) {
               sectionOffers[blockerType] = ArrayList()
            }
            sectionOffers[blockerType]?.add(offer)
        }

        var response = BrazeBlockerOffer(sectionOffers, decodedToken.partnerApplicationId)
        Logger.info("Braze blocker offer:\n$response")
        return response.toString()
    }

    fun GetLoyalty(context: Context, loginJwt: String, callback: RewardsCallback) {

        // Preferences are initialised before ENVIRONMENT and USER_CODE are read below.
        AppPreferences.init(context)
        // The fallback StartStore reuses the environment last saved in preferences, since none is
        // passed in.
        val initData = RewardStoreInitData(context, AppPreferences.ENVIRONMENT, callback, loginJwt);
        val jwt = initData.loginJwt
        val decodedToken = DecodedLoginToken.Parse(jwt)
        var sessionToken = ""


        rewardsCallback = callback;

        val cachedCode = AppPreferences.USER_CODE;

        // With an empty support code the token is looked up per environment; for example, a token
        // with support code "A1" while USER_CODE holds "B2" skips the request and restarts the
        // store instead.
        if (decodedToken.supportCode.isEmpty()) {
            sessionToken = AppPreferences.getTokenForEnvironment(AppPreferences.ENVIRONMENT)
        }

        if (decodedToken.supportCode.isNotEmpty()) {
            sessionToken = AppPreferences.TOKEN
        }

        // An empty support code uses the environment's cached token. A non-empty one uses TOKEN,
        // and it must also equal the cached USER_CODE to skip restarting the store.
        if (sessionToken.isEmpty() || (decodedToken.supportCode.isNotEmpty() && decodedToken.supportCode != cachedCode)) {
            // cache is empty or we have a different token from a possibly previous session
            StartStore(initData)
            return
        }
        // cache has a valid token with a matching support code from the given token on the top of the method

        val retrofit = RetrofitFactory.getHttpClient(true)
        // The client is registered under "CLIENT_DEFAULT" before the Repository below is created.
        RetrofitFactory.addHttpClient("CLIENT_DEFAULT", retrofit.build())

        val r = Repository()
        // The request runs on a plain worker thread, so both callbacks are invoked off the main
        // thread. A response without a loyalty value invokes the error callback.
        Thread {
            try {
                // execute() is a blocking Retrofit call, which is why it runs on this separate
                // thread rather than the caller's.
                val response = r.getLoyalty(sessionToken).execute()
                val data: LoyaltyResponse? = response.body()

                // Check for null before accessing properties
                val loyalty = data?.Loyalty
                if (loyalty != null) {
                    val loyaltyPoints = loyalty.toDouble()
                    println("Loyalty Points: $loyaltyPoints")
                    callback.onLoyaltySuccess(loyaltyPoints)
                } else {
                    callback.onLoyaltyError("Loyalty request failed: ${response.code()}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // When the exception has no message, toString() on the null value passes the text
                // "null" to the callback.
                callback.onLoyaltyError(e.message.toString())
            }
        }.start()

    }

    /**
     * Unlike GetLoyalty, the user code is passed directly instead of decoded from a JWT. The
     * environment argument goes only into the fallback StartStore data, while the cached-token
     * lookup below uses the saved ENVIRONMENT.
     */
    fun GetMyVip(context: Context, userCode: String, environment: String, callback: RewardsCallback) {

        AppPreferences.init(context)
        // Uses the cached login JWT, so a fallback start reuses the last session's login token.
        val initData = RewardStoreInitData(context, environment, callback, AppPreferences.LOGIN_TOKEN);

        var sessionToken = ""


        rewardsCallback = callback;

        val cachedCode = AppPreferences.USER_CODE;

        if (userCode.isEmpty()) {
            sessionToken = AppPreferences.getTokenForEnvironment(AppPreferences.ENVIRONMENT)
        }

        if (userCode.isNotEmpty()) {
            sessionToken = AppPreferences.TOKEN
        }

        if (sessionToken.isEmpty() || (userCode.isNotEmpty() && userCode != cachedCode)) {
            // cache is empty or we have a different token from a possibly previous session
            StartStore(initData)
            return
        }
        // cache has a valid token with a matching support code from the given token on the top of the method

        val retrofit = RetrofitFactory.getHttpClient(true)
        RetrofitFactory.addHttpClient("CLIENT_DEFAULT", retrofit.build())

        val r = Repository()
        // As in GetLoyalty, callbacks fire on this worker thread, and a missing tier invokes the
        // error callback.
        Thread {
            try {
                val response = r.getMyVIP(sessionToken).execute()
                val data: MyVIPResponse? = response.body()

                // Check for null before accessing properties
                val tierValue = data?.Status?.Tier
                if (tierValue != null) {
                    val tier = tierValue.toInt()
                    println("Loyalty Tier: $tier")
                    callback.onMyVIPSuccess(tier)
                } else {
                    // VIP failures are reported through onLoyaltyError, so one error callback
                    // serves both queries.
                    callback.onLoyaltyError("VIP request failed: ${response.code()}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onLoyaltyError(e.message.toString())
            }
        }.start()

    }

    fun GetSDKVersion(): String {
        // Comes from the build-time generated BuildConfig of this module.
        return BuildConfig.VERSION_NAME
    }

    fun GetStoreState(): String {
        // Returns the enum constant's name, for example "Showing" or "Closed".
        return StoreManager.instance.state.name
    }

    /**
     * Navigation is allowed only while the store is Showing and the web view exists; otherwise an
     * Error is reported through the close handler and nothing is sent.
     */
    fun NavigateTo(type: String?, section: String?, elementId: String?) {
        val currentStoreState = StoreManager.instance.state
        // We can navigate if the store is showing and the webview is stored somewhere (in memory)
        if (currentStoreState != StoreState.Showing || WebViewController.instance.webView == null) {
            val giveUpMsg = "Navigating is only available when the store has been initialized and is open, please check your call with GetStoreState() for more accurate timing"
            Logger.error(giveUpMsg)
            StoreManager.instance.callCloseHandler(
                CloseReasons.Error,
                giveUpMsg,
                true
            )
            return
        }
        // Posted to the main thread because the message goes into the web view, and null arguments
        // are sent as empty strings.
        ThreadUtils.getMainUiThreadHandler().post {
            val mobileData = DeepLinkDataToNavigate(type ?: "", section ?: "", elementId ?: "")
            WebViewController.instance.sendNavigateTo(mobileData)
        }
    }

    /**
     * Precondition: the state is ReadyToShow, and a network connection is checked before anything
     * changes. The deeplink values are stored in preferences, the host is presented, and a show
     * message follows after a delay.
     */
    fun ShowStoreFromPreload(type: String?, section: String?, elementId: String?, anonymousLP: Long) {
        if (StoreManager.instance.state != StoreState.ReadyToShow) {
            val msg = "The rewards store has not been preloaded, call the StartStore(initData) method to load it!"
            Logger.error(msg)
            return
        }

        // Relies on the context stored by AppPreferences.init during an earlier StartStore.
        val context = AppPreferences.context
        if (!ConnectivityUtils.isNetworkAvailable(context)) {
            ConnectivityUtils.showConnectivityErrorDialog(context)
            return
        }

        // Prepare the web view data
        AppPreferences.TYPE = type ?: String.EMPTY
        AppPreferences.SECTION = section ?: String.EMPTY
        AppPreferences.ELEMENT_ID = elementId ?: String.EMPTY
        AppPreferences.ANONYMOUS_LP = anonymousLP

        // The state goes to Started before the host is presented and to Showing at the end, both
        // synchronously, so Showing is already set before the delayed message below is sent.
        StoreManager.instance.state = StoreState.Started

        presentWebView(context)
        val preloadedWebView = WebViewController.instance.webView!!
        preloadedWebView.show()
        // After 1000 ms the TYPE, SECTION and ELEMENT_ID preferences are read as they are at that
        // moment, while anonymousLP is the value captured from the argument.
        ThreadUtils.getMainUiThreadHandler().postDelayed({
            val mobileData = ShowMobile(AppPreferences.TYPE, AppPreferences.SECTION, AppPreferences.ELEMENT_ID, anonymousLP)
            WebViewController.instance.sendShowMobile(mobileData)
        }, 1000)

        StoreManager.instance.state = StoreState.Showing
    }

    /**
     * Each call starts from a clean cache, so a new session token is always requested. The
     * callback and the Started state are set synchronously, and the rest of the loading happens
     * asynchronously.
     */
    fun StartStore(initData: RewardStoreInitData) {
        Logger.info("Initializing the store!")
        Logger.info("Environment: ${initData.environment}")

        // Preferences must be initialised before clearAll below and before saveData writes to
        // them.
        AppPreferences.init(initData.context)
        if (!ConnectivityUtils.isNetworkAvailable(initData.context)) {
            ConnectivityUtils.showConnectivityErrorDialog(initData.context)
            return
        }

        // Save the store's files path in the state
        StoreManager.instance.filesDirectory = initData.context.filesDir.absolutePath

        // Clear the cache right away
        Logger.info("Clearing cache...")
        // Clearing wipes previously cached tokens and user data, so GetLoyalty and GetMyVip cannot
        // reuse an older session after this.
        AppPreferences.clearAll()

        // Reset the web client's first load flag if it was already used
        val webViewClient = WebViewController.instance.webViewClient as? RewardsStoreWebViewClient
        // The flag is set back to true so the client treats the coming page load as a first load
        // again.
        if (webViewClient != null &&!webViewClient.firstLoadURL) {
            Logger.debug("Resetting client")
            webViewClient.firstLoadURL = true
        }

        Logger.info("Data from the game: $initData")

        // Set the player callback right away
        rewardsCallback = initData.callback
        StoreManager.instance.state = StoreState.Started

        // A new scope is created on every call and nothing here cancels it; withContext suspends
        // until saveData completes, so postSaveData always sees the saved token.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                saveData(initData)
            }
            postSaveData(initData) // Execute other actions after saveData completes
        }
    }

}
