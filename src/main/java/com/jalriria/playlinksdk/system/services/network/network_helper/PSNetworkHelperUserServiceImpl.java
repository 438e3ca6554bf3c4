/*
 * Builds a Retrofit client for the user-service domain and sends analytics-style events through
 * it. The constructor checks the PSNetworkDomain, builds a Gson that maps only @Expose fields,
 * wraps it in a Retrofit.Builder whose OkHttp client has the given connect timeout and cookie jar,
 * and stores the generated PSNetworkHelperUserServiceApi proxy in mUserServiceApiService.
 * userServiceEvent is the one PSNetworkHelper call handled here: it picks an endpoint by event
 * name, posts the JSON body and reports the outcome through userServiceEnque. Every other
 * interface method forwards its arguments, with this instance, to NetworkHelperDelegates.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperUserServiceApi;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One instance holds one API proxy, built once in the constructor or injected through setUserApi,
 * and reused for every request.
 */
public class PSNetworkHelperUserServiceImpl implements PSNetworkHelper {

    /**
     * Retrofit proxy used by userServiceEvent; it stays null when the constructor gets any domain
     * other than UserService and nothing calls setUserApi.
     */
    @VisibleForTesting
    public PSNetworkHelperUserServiceApi mUserServiceApiService;

    /**
     * Uses a connect timeout of 10, which provideRetrofitBuilder reads as seconds.
     */
    public PSNetworkHelperUserServiceImpl(String baseUrl, PSNetworkDomain psNetworkDomain, PSNetworkCookieJar psNetworkCookieJar) {
        this(baseUrl, psNetworkDomain, 10, psNetworkCookieJar);
    }

    /**
     * waitTime is passed on as seconds, so 30 gives a 30-second connect timeout.
     */
    public PSNetworkHelperUserServiceImpl(String url, PSNetworkDomain domain, long waitTime, PSNetworkCookieJar psNetworkCookieJar) {
        // Any other domain leaves the object without an API proxy, so requests made through
        // userServiceEvent then have no client to call.
        if (domain == PSNetworkDomain.UserService) {

            // With this setting Gson reads and writes only fields marked @Expose; unannotated
            // model fields are skipped in both directions.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Retrofit rejects a base URL whose path does not end in '/', so url must be a full
            // http or https URL with a trailing slash or this line throws.
            Retrofit.Builder retrofit = provideRetrofitBuilder(gson, waitTime, url, psNetworkCookieJar);

            PSNetworkHelperUserServiceApi userServiceApi = provideUserApi(retrofit);

            // Goes through the setter so the same path is used whether the proxy is built here or
            // injected.
            setUserApi(userServiceApi);
        }
    }

    /**
     * This and the other one-line overrides pass this instance and their arguments unchanged to
     * NetworkHelperDelegates and do no work of their own.
     */
    @Override
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.identityByEmailNetworkCall(this, email, completion);
    }

    @Override
    public void redeemCouponNetworkCall(String couponCode, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.redeemCouponNetworkCall(this, couponCode, completion);
    }

    @Override
    public void validateCouponNetworkCall(String couponCode, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.validateCouponNetworkCall(this, couponCode, completion);
    }

    @Override
    public void validateEmailNetworkCall(String email, String clientKey, String gameID, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.validateEmailNetworkCall(this, email, clientKey, gameID, completion);
    }

    @Override
    public void developmentCall(PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.developmentCall(this, completion);
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.restorePurchases(this, completion);
    }

    @Override
    public void getPurchaseReceipt(String transationId, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getPurchaseReceipt(this, transationId, completion);
    }

    @Override
    public void getPurchaseToken(String transationId, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getPurchaseToken(this, transationId, completion);
    }

    @Override
    public void sendDataToTheBi(JsonObject data, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.sendDataToTheBi(this, data, completion);
    }

    @Override
    public void sendDataToTheAnonBi(JsonObject data, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.sendDataToTheAnonBi(this, data, completion);
    }

    @Override
    public void storeCrossPromoReward(JsonObject data, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.storeCrossPromoReward(this, data, completion);
    }

    @Override
    public void getCrossPromoRewards(PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getCrossPromoRewards(this, completion);
    }

    @Override
    public void deleteCrossPromoRewardById(String id, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.deleteCrossPromoRewardById(this, id, completion);
    }

    @Override
    public void completePurchaseReceipt(String transationId, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.completePurchaseReceipt(this, transationId, completion);
    }

    @Override
    public void logoutWithJWT(PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.logoutWithJWT(this, completion);
    }

    @Override
    public void verifyAd(String adToken, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.verifyAd(this, adToken, completion);
    }

    @Override
    public void redeemAd(String ad_token, String placement_id, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.redeemAd(this, ad_token, placement_id, completion);
    }

    @Override
    public void validateIdentityJWT(String jwt, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.validateIdentityJWT(this, jwt, completion);
    }

    @Override
    public void authenticateWithJWT(String jwt, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.authenticateWithJWT(this, jwt, completion);
    }

    /**
     * eventType and data must be non-null: a switch on a null String and data.toString() both
     * throw NullPointerException before any request is made.
     */
    @Override
    public void userServiceEvent(String eventType, JsonObject data, PSNetworkCallbackListener<Boolean, String, Headers> completion) {
        // The body is the JsonObject's compact JSON text, sent as UTF-8 JSON, so {"level":3} goes
        // out as exactly those bytes.
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), data.toString());

        // Matching is exact and case-sensitive: "login" reaches sendLoginEvent, but "Login" falls
        // to default.
        switch (eventType) {
            case "login": {
                Call<Void> call = getUserApi().sendLoginEvent(body);
                userServiceEnque(call, completion);
            }
            break;

            case "campaign": {
                Call<Void> call = getUserApi().sendCampaignEvent(body);
                userServiceEnque(call, completion);
            }
            break;

            case "purchase": {
                Call<Void> call = getUserApi().sendPurchaseEvent(body);
                userServiceEnque(call, completion);
            }
            break;

            case "custom": {
                Call<Void> call = getUserApi().sendCustomEvent(body);
                userServiceEnque(call, completion);
            }
            break;

            case "level": {
                Call<Void> call = getUserApi().sendGameLevelEvent(body);
                userServiceEnque(call, completion);
            }
            break;

            case "spend": {
                Call<Void> call = getUserApi().sendDailySpendEvent(body);
                userServiceEnque(call, completion);
            }
            break;

            // An unmatched eventType sends nothing and completion is not called.
            default: {
            }
        }
    }

    /**
     * Shared by all six event types so each reports success or failure to the listener in the same
     * shape.
     */
    private void userServiceEnque(Call<Void> call, PSNetworkCallbackListener<Boolean, String, Headers> completion) {
        // enqueue runs the request off the calling thread; on Android Retrofit delivers these
        // callbacks on the main thread by default.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // isSuccessful is true only for codes 200 to 299; a 201 returns (true, reason
                // phrase, headers), and the body is empty because the call is typed Void.
                if (response.isSuccessful()) {
                    completion.onSuccess(true, response.message(), response.headers());
                } else {
                    // Server errors such as 404 arrive here, not in onFailure, and give (false,
                    // reason phrase, null) with no headers.
                    completion.onFailure(false, response.message(), null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Covers transport problems such as a connect timeout or no network, where there
                // is no HTTP response and so no headers.
                completion.onFailure(false, t.getLocalizedMessage(), null);
            }
        });
    }

    @Override
    public void getVersion(String libPlatform, String libName, String libVersion, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getVersion(this, libPlatform, libName, libVersion, completion);
    }

    @Override
    public void setReleaseVersion(String libPlatform, String libName, String libBuild, String libVersion, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.setReleaseVersion(this, libPlatform, libName, libBuild, libVersion, completion);
    }

    @Override
    public void getVMServiceVersion(String libPlatform, String libName, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getVMServiceVersion(this, libPlatform, libName, completion);
    }

    @Override
    public void uploadJSFile(String libPlatform, String libName, String libBuild, File file, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.uploadJSFile(this, libPlatform, libName, libBuild, file, completion);
    }

    @Override
    public void getSegmentedCrossPromoLink(String platform, String subscription_key, String type, String fileName, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getSegmentedCrossPromoLink(this, platform, subscription_key, type, fileName, completion);
    }

    @Override
    public void getCrossPromoLink(String id, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getCrossPromoLink(this, id, completion);
    }

    @Override
    public void getEventFilter(PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getEventFilter(this, completion);
    }


    @Override
    public void downloadFileFromUrl(String url, Context context, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.downloadFileFromUrl(this, url, context, completion);
    }

    @Override
    public void getMParticleDNSConfig(int wawId, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getMParticleDNSConfig(this, wawId, completion);
    }

    /**
     * Returns null until the constructor or setUserApi has stored a proxy.
     */
    @VisibleForTesting
    public PSNetworkHelperUserServiceApi getUserApi() {
        return mUserServiceApiService;
    }

    /**
     * Replacing the proxy affects every later userServiceEvent call on this instance.
     */
    @VisibleForTesting
    public void setUserApi(PSNetworkHelperUserServiceApi userServiceApi) {
        mUserServiceApiService = userServiceApi;
    }

    /**
     * The timeout only limits setting up the connection; read and write timeouts keep OkHttp's
     * defaults, and the cookie jar stores and returns cookies for every request.
     */
    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long waitTime, String baseUrl, PSNetworkCookieJar psNetworkCookieJar) {

        // waitTime is a timeout in seconds
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(waitTime, TimeUnit.SECONDS)
                .cookieJar(psNetworkCookieJar)
                .build();

        // Returned unbuilt so provideUserApi can build it, or a caller can change it before
        // building.
        Retrofit.Builder retoBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson));

        return retoBuilder;
    }

    /**
     * build() checks the base URL and converter setup, and create() returns a proxy whose calls
     * are turned into HTTP requests as the interface's annotations describe.
     */
    @VisibleForTesting
    public PSNetworkHelperUserServiceApi provideUserApi(Retrofit.Builder builder) {
        return builder
                .build()
                .create(PSNetworkHelperUserServiceApi.class);
    }
}
