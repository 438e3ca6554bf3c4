/*
 * Builds Retrofit service proxies on construction and wraps each endpoint in a method that puts
 * "Bearer " before the raw token. The token, feature-flag and rewards services use
 * AppPreferences.baseUrl. The two IP services use hostOverride plus a suffix, or a Constants URL
 * when hostOverride is null. The proxies are companion lateinit fields, so a Repository must be
 * constructed before anyone reads them directly. Each construction also replaces them for all
 * instances.
 */
package com.jalriria.rewardsstore_sdk.netcore.model.repositories

import com.jalriria.rewardsstore_sdk.models.Dtos.Auth.AuthenticationResponse
import com.jalriria.rewardsstore_sdk.models.Dtos.FeatureFlags
import com.jalriria.rewardsstore_sdk.netcore.RetrofitFactory
import com.jalriria.rewardsstore_sdk.netcore.model.entities.BIRequest
import com.jalriria.rewardsstore_sdk.netcore.model.entities.GetIPResponse
import com.jalriria.rewardsstore_sdk.netcore.model.remote.AbstractionsAPI
import com.jalriria.rewardsstore_sdk.netcore.model.remote.GetIPAPI
import com.jalriria.rewardsstore_sdk.netcore.model.remote.RewardsStoreAPI
import com.jalriria.rewardsstore_sdk.netcore.model.remote.TokenForAuthAPI
import com.jalriria.rewardsstore_sdk.netcore.model.responses.LoyaltyResponse
import com.jalriria.rewardsstore_sdk.netcore.model.responses.MyVIPResponse
import com.jalriria.rewardsstore_sdk.utils.AppPreferences
import com.jalriria.rewardsstore_sdk.utils.Constants
import com.jalriria.rewardsstore_sdk.utils.Logger
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response

class Repository {

    private val BEARER_PREFIX = "Bearer "

    /**
     * AppPreferences is read only here, so changes to baseUrl or hostOverride take effect only
     * when a new Repository is built.
     */
    init {
        val baseUrl = AppPreferences.baseUrl
        Logger.debug("Base URL on host and token APIs: $baseUrl")

        tokenAuthApi = RetrofitFactory.retrofit(baseUrl, "CLIENT_DEFAULT")
            .create(TokenForAuthAPI::class.java)

        abstractionsAPI = RetrofitFactory.retrofit(baseUrl, "CLIENT_DEFAULT")
            .create(AbstractionsAPI::class.java)

        // A non-null hostOverride gets "ipify/" appended, which keeps the trailing slash Retrofit
        // needs in a base URL. Null falls back to Constants.IPIFY_URL.
        host_ipify = RetrofitFactory.retrofit(AppPreferences.hostOverride?.plus("ipify/") ?: Constants.IPIFY_URL, "CLIENT_DEFAULT")
            .create(GetIPAPI::class.java)

        host_myip = RetrofitFactory.retrofit(AppPreferences.hostOverride?.plus("myip/") ?: Constants.MY_IP_URL, "CLIENT_DEFAULT")
            .create(GetIPAPI::class.java)

        hostapi = RetrofitFactory.retrofit(baseUrl, "CLIENT_DEFAULT")
            .create(RewardsStoreAPI::class.java)
    }

    private fun jwtWithPrefix(token: String): String = BEARER_PREFIX + token

    suspend fun getFeatureFlags(token: String, partnerAppId: String): Response<FeatureFlags> =
        abstractionsAPI.getFeatureFlags(jwtWithPrefix(token), partnerAppId)

    /**
     * Passes "json" as the format query value.
     */
    fun getIpIpify(): Observable<GetIPResponse> = host_ipify.getIPipify("json")

    fun getIpMyip(): Observable<GetIPResponse> = host_myip.getIPmyip()

    /**
     * Concatenates the prefix directly, which gives the same header as jwtWithPrefix.
     */
    fun getLoyalty(token: String): Call<LoyaltyResponse> =
        hostapi.getLoyalty(BEARER_PREFIX + token)

    fun getMyVIP(token: String): Call<MyVIPResponse> =
        hostapi.getMyVIP(BEARER_PREFIX + token)

    fun sendBIEvent(biRequest: BIRequest, token: String): Observable<Response<Void>> =
        hostapi.sendBIEvent(jwtWithPrefix(token), biRequest)

    suspend fun tokenForAuth(token: String): Response<AuthenticationResponse> =
        tokenAuthApi.authenticationV2(jwtWithPrefix(token))

    fun sendBIEvent(params: Map<String, String>, token: String): Observable<Response<Void>> =
        hostapi.sendBIEvent(jwtWithPrefix(token), params)

    companion object {
        lateinit var tokenAuthApi: TokenForAuthAPI
        lateinit var abstractionsAPI: AbstractionsAPI
        lateinit var host_myip: GetIPAPI
        lateinit var host_ipify: GetIPAPI
        lateinit var hostapi: RewardsStoreAPI
    }
}
