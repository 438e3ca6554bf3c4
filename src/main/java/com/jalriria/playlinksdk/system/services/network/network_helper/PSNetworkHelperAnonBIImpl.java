/*
 * Sends JSON analytics events to the anonymous BI endpoint through a Retrofit service built for
 * that domain, and routes every other PSNetworkHelper operation back to NetworkHelperDelegates.
 * The constructor builds an OkHttp client with a connect timeout and the given cookie jar. It
 * wraps that client in a Retrofit builder with a Gson converter, creates the
 * PSNetworkHelperAnonBIServiceApi proxy and stores it in mAnonBiApiService. Only
 * sendDataToTheAnonBi uses that field: it sends the event asynchronously and maps the HTTP outcome
 * to the listener. The provide methods and accessors are public so tests can build or swap the
 * service.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.content.Context;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperAnonBIServiceApi;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps no state besides the service proxy. The cookie jar is handed to OkHttp and is not stored
 * here.
 */
public class PSNetworkHelperAnonBIImpl implements PSNetworkHelper {

    /**
     * Stays null unless the constructor received PSNetworkDomain.AnonBI or setAnonBiApi was
     * called. sendDataToTheAnonBi calls through it without a check.
     */
    @VisibleForTesting
    public PSNetworkHelperAnonBIServiceApi mAnonBiApiService;

    @VisibleForTesting
    public PSNetworkHelperAnonBIServiceApi getAnonBiApi() {
        return mAnonBiApiService;
    }

    @VisibleForTesting
    public void setAnonBiApi(PSNetworkHelperAnonBIServiceApi anonBiService) {
        mAnonBiApiService = anonBiService;
    }

    /**
     * Builds a fresh OkHttpClient on every call with only the connect timeout set, in seconds, so
     * read and write timeouts keep OkHttp's defaults. Retrofit rejects a base URL whose path does
     * not end in a slash.
     */
    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(final Gson gson,
                                                         long timeout,
                                                         final String anonBiBaseUrl,
                                                         final PSNetworkCookieJar networkCookieJar) {


        // Every request and response of this client goes through the given cookie jar for cookies.
        OkHttpClient anonBiOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .cookieJar(networkCookieJar)
                .build();

        return new Retrofit.Builder()
                .baseUrl(anonBiBaseUrl)
                .client(anonBiOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    /**
     * Each call builds a new Retrofit instance and creates a proxy whose methods follow the
     * annotations on PSNetworkHelperAnonBIServiceApi.
     */
    @VisibleForTesting
    public PSNetworkHelperAnonBIServiceApi provideAnonBiApi(final Retrofit.Builder retrofitBuilder) {
        return retrofitBuilder
                .build()
                .create(PSNetworkHelperAnonBIServiceApi.class);
    }

    /**
     * Uses a 10-second connect timeout.
     */
    public PSNetworkHelperAnonBIImpl(final String domain, final PSNetworkDomain networkDomain, final PSNetworkCookieJar networkCookieJar) {
        this(domain, networkDomain, 10, networkCookieJar);
    }

    public PSNetworkHelperAnonBIImpl(final String domain, final PSNetworkDomain networkDomain, long timeout, final PSNetworkCookieJar networkCookieJar) {

        // For any other domain no service is built and the field stays null. The object can then
        // be used only for the forwarding methods.
        if (networkDomain == PSNetworkDomain.AnonBI){
            // With this Gson, the converter writes and reads only fields marked with Gson's
            // @Expose annotation.
            final Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // The steps run in this order because each uses the previous result: first the
            // builder, then the proxy, then storing it through the setter.
            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, timeout, domain, networkCookieJar);
            PSNetworkHelperAnonBIServiceApi api = provideAnonBiApi(retrofitBuilder);

            setAnonBiApi(api);
        }
    }

    //region AUTH
    @Override
    public void authenticateWithJWT(String clientJwt, PSNetworkCallbackListener listener) {
        // The raw listener type drops the generic checks the interface declares. The call is the
        // same forwarding the interface default performs.
        NetworkHelperDelegates.authenticateWithJWT(this, clientJwt, listener);
    }

    @Override
    public void logoutWithJWT(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.logoutWithJWT(this, listener);
    }
    //endregion

    //region DNS

    @Override
    public void getMParticleDNSConfig(int accountId, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getMParticleDNSConfig(this, accountId, listener);
    }

    //endregion

    //region DEVELOPMENT

    @Override
    public void developmentCall(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.developmentCall(this, listener);
    }

    //endregion

    //region CLIENT_BI

    @Override
    public void sendDataToTheBi(JsonObject content, PSNetworkCallbackListener listener) {
        // Client BI data goes through the delegates even in this helper. Only the anonymous
        // variant is handled here.
        NetworkHelperDelegates.sendDataToTheBi(this, content, listener);
    }

    @Override
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.identityByEmailNetworkCall(this, email, listener);
    }

    //endregion

    //region ANON_BI
    @Override
    public void sendDataToTheAnonBi(JsonObject content, PSNetworkCallbackListener<Boolean, String, Headers> listener) {

        // Serializes the whole JsonObject with toString() and labels the body as JSON in UTF-8. A
        // null content throws before any request is made.
        RequestBody jsonBody = RequestBody.create(
                MediaType.get("application/json; charset=utf-8"),
                content.toString()
        );

        // enqueue returns at once. The request runs on OkHttp's dispatcher, and exactly one of the
        // two callbacks below runs later.
        getAnonBiApi()
                .sendDataToAnonBi(jsonBody)
                .enqueue(new Callback<Void>() {

                    // Reached when no HTTP response arrives, for example on a timeout or
                    // connection error, or when the call fails while the request or response is
                    // being processed. The listener then gets false, the exception's message and
                    // no headers.
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // Logs at debug level under the tag TMS before notifying the listener.
                        Log.d("TMS", "onFailure: " + t.getLocalizedMessage());
                        listener.onFailure(
                                false,
                                t.getLocalizedMessage(),
                                null
                        );
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                        // isSuccessful holds for status codes 200 through 299. With a Void body, a
                        // 200 and a 204 are handled alike, and only the reason phrase and headers
                        // are passed on.
                        if (response.isSuccessful()) {
                            listener.onSuccess(
                                    true,
                                    response.message(),
                                    response.headers()
                            );
                        } else {
                            // For a non-2xx status such as 400, the error body text is read once
                            // and passed as the message. Reading it consumes the stream.
                            try {
                                listener.onFailure(
                                        false,
                                        response.errorBody().string(),
                                        null
                                );
                            } catch (IOException e) {
                                // If reading the body throws an IOException, the HTTP reason
                                // phrase is sent instead, so the listener still gets one
                                // onFailure.
                                listener.onFailure(
                                        false,
                                        response.message(),
                                        null
                                );
                            }
                        }
                    }
                });

    }

    /**
     * This and the following overrides repeat the interface default call, so they behave as if
     * they were not overridden.
     */
    @Override
    public void validateEmailNetworkCall(String email, String authKey, String code, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.validateEmailNetworkCall(this, email, authKey, code, listener);
    }

    @Override
    public void validateIdentityJWT(String jwt, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.validateIdentityJWT(this, jwt, listener);
    }

    @Override
    public void storeCrossPromoReward(JsonObject crossPromoReward, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.storeCrossPromoReward(this, crossPromoReward, listener);
    }

    @Override
    public void getCrossPromoRewards(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getCrossPromoRewards(this, listener);
    }

    @Override
    public void deleteCrossPromoRewardById(String rewardId, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.deleteCrossPromoRewardById(this, rewardId, listener);
    }

    @Override
    public void redeemAd(String adId, String bodyJson, PSNetworkCallbackListener listener) {
        // The String is named bodyJson here and jwt in the interface. It is forwarded untouched.
        NetworkHelperDelegates.redeemAd(this, adId, bodyJson, listener);
    }

    @Override
    public void getCrossPromoLink(String linkId, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getCrossPromoLink(this, linkId, listener);
    }

    @Override
    public void verifyAd(String adId, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.verifyAd(this, adId, listener);
    }

    @Override
    public void userServiceEvent(String scope, JsonObject content, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.userServiceEvent(this, scope, content, listener);
    }

    @Override
    public void validateCouponNetworkCall(String coupon, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.validateCouponNetworkCall(this, coupon, listener);
    }

    @Override
    public void redeemCouponNetworkCall(String coupon, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.redeemCouponNetworkCall(this, coupon, listener);
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.restorePurchases(this, listener);
    }

    @Override
    public void completePurchaseReceipt(String purchaseReceiptId, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.completePurchaseReceipt(this, purchaseReceiptId, listener);
    }

    //endregion

    //region STOREFRONT
    @Override
    public void getPurchaseReceipt(String sku, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getPurchaseReceipt(this, sku, listener);
    }

    @Override
    public void getPurchaseToken(String sku, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getPurchaseToken(this, sku, listener);
    }
    //endregion


    //region JS_SDK
    @Override
    public void uploadJSFile(String releaseVersion, String scope, String appVersion, File file, PSNetworkCallbackListener listener) {
        // The File handle is passed as is and is not opened in this class.
        NetworkHelperDelegates.uploadJSFile(this, releaseVersion, scope, appVersion, file, listener);
    }

    @Override
    public void setReleaseVersion(String releaseVersion, String scope, String appVersion, String channelKey, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.setReleaseVersion(this, releaseVersion, scope, appVersion, channelKey, listener);
    }

    //endregion

    //region VM_SERVICE_VERSION
    @Override
    public void getVMServiceVersion(String scope, String appVersion, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getVMServiceVersion(this, scope, appVersion, listener);
    }
    //endregion

    //region APK_VERSION_CHECK
    @Override
    public void getVersion(String scope, String appVersion, String appBuild, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getVersion(this, scope, appVersion, appBuild, listener);
    }

    @Override
    public void getEventFilter(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getEventFilter(this, listener);
    }

    @Override
    public void downloadFileFromUrl(String fullURL, Context context, PSNetworkCallbackListener listener) {
        // The full URL and Context go straight to the delegate. This helper's base URL plays no
        // part.
        NetworkHelperDelegates.downloadFileFromUrl(this, fullURL, context, listener);
    }

    @Override
    public void getSegmentedCrossPromoLink(String eventName, String scope, String segments, String match, PSNetworkCallbackListener listener) {
        // Segments and match are passed as plain Strings in the given order.
        NetworkHelperDelegates.getSegmentedCrossPromoLink(this, eventName, scope, segments, match, listener);
    }
}
