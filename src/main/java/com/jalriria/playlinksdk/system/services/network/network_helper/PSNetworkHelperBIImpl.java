/*
 * Sets up a Retrofit client for the BI service and posts analytics payloads to it. The
 * constructors build an OkHttp client with the caller's cookie jar and connect timeout. They wrap
 * that client in Retrofit with a Gson converter and store the generated
 * PSNetworkHelperBIServiceApi in mBiApiService. sendDataToTheBi is the only request carried out in
 * this class: it posts the JSON payload through that service and reports the asynchronous result
 * to the listener. Every other PSNetworkHelper method is passed, with this instance, to
 * NetworkHelperDelegates.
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
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperBIServiceApi;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class PSNetworkHelperBIImpl implements PSNetworkHelper{


    /**
     * The only state of the class. The constructor sets it when the domain is BI, and setBiApi can
     * replace it later. sendDataToTheBi reads it through getBiApi on each call.
     */
    @VisibleForTesting
    public PSNetworkHelperBIServiceApi mBiApiService;

    /**
     * Uses a connect timeout of 10. provideRetrofitBuilder applies that number with
     * TimeUnit.SECONDS, so the value means 10 seconds.
     */
    public PSNetworkHelperBIImpl(String baseURL, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        this(baseURL, domain, 10, cookieJar);
    }

    /**
     * For any domain other than BI, nothing is built and mBiApiService stays null. Requests that
     * go through getBiApi() then need a service supplied with setBiApi first.
     */
    public PSNetworkHelperBIImpl(String baseURL, PSNetworkDomain domain, long connectTimeout, PSNetworkCookieJar cookieJar) {
        // Only the BI domain gets an API service; Gson serializes only @Expose-annotated fields
        if (domain == PSNetworkDomain.BI) {
            setBiApi(provideBiApi(provideRetrofitBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), connectTimeout, baseURL, cookieJar)));
        }
    }

    /**
     * sendDataToTheBi reads the service through this getter rather than the field, so a service
     * injected with setBiApi is the one used by later calls.
     */
    @VisibleForTesting
    public PSNetworkHelperBIServiceApi getBiApi() {
        return mBiApiService;
    }

    /**
     * Replaces whatever the constructor built. Calls already enqueued keep the Call objects they
     * were created with.
     */
    @VisibleForTesting
    public void setBiApi(PSNetworkHelperBIServiceApi biApiService) {
        this.mBiApiService = biApiService;
    }

    /**
     * Builds the Retrofit instance from the given builder and asks it for a generated
     * implementation of the BI service interface.
     */
    @VisibleForTesting
    public PSNetworkHelperBIServiceApi provideBiApi(Retrofit.Builder builder) {
        return builder
                .build()
                .create(PSNetworkHelperBIServiceApi.class);
    }


    /**
     * Only the connect timeout is set, so other OkHttp timeouts keep their defaults. The cookie
     * jar is the caller's own object, so cookies from BI responses are stored in the jar that was
     * passed in. Retrofit's baseUrl rejects a URL whose path does not end in a slash.
     */
    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long connectTimeout, String baseUrl, PSNetworkCookieJar cookieJar) {

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));

    }


    /**
     * Like most methods in this class, this one holds no logic. It passes this instance and its
     * arguments unchanged to the NetworkHelperDelegates method of the same name.
     */
    @Override
    public void restorePurchases(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.restorePurchases(this, listener);
    }

    @Override
    public void getPurchaseReceipt(String receiptID, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getPurchaseReceipt(this, receiptID, listener);
    }

    @Override
    public void completePurchaseReceipt(String receipt, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.completePurchaseReceipt(this, receipt, listener);
    }

    @Override
    public void getPurchaseToken(String type, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getPurchaseToken(this, type, listener);
    }

    @Override
    public void userServiceEvent(String userID, JsonObject payload, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.userServiceEvent(this, userID, payload, listener);
    }

    @Override
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.identityByEmailNetworkCall(this, email, listener);
    }

    @Override
    public void sendDataToTheAnonBi(JsonObject payload, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.sendDataToTheAnonBi(this, payload, listener);
    }

    @Override
    public void validateEmailNetworkCall(String oobCode, String email, String continueUrl, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.validateEmailNetworkCall(this, oobCode, email, continueUrl, listener);
    }

    @Override
    public void validateIdentityJWT(String identityJWT, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.validateIdentityJWT(this, identityJWT, listener);
    }

    @Override
    public void sendDataToTheBi(JsonObject payload, PSNetworkCallbackListener<Boolean, String, Headers> listener) {

        // The payload is turned into text with JsonObject.toString and wrapped as a raw JSON
        // RequestBody. Because of that, the Gson converter and its @Expose rule play no part in
        // this request.
        RequestBody requestBody = RequestBody.create(
                MediaType.get("application/json; charset=utf-8"),
                payload.toString());

        // enqueue returns at once and runs the call in the background. On Android, Retrofit
        // delivers onResponse and onFailure on the main thread. getBiApi() must be non-null at
        // this point.
        getBiApi().sendDataToBi(requestBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                // Only this branch calls onSuccess, with true. The other branch passes false, the
                // text of response.errorBody() and a null third argument.
                if (response.isSuccessful()) {
                    // The listener receives the HTTP status message and the response headers. The
                    // Void body type means there is no content to read.
                    listener.onSuccess(true, response.message(), response.headers());
                } else {
                    //noinspection ConstantConditions
                    listener.onFailure(false, response.errorBody().toString(), null);
                }
            }

            // Retrofit calls this for transport problems such as a timeout or no connection, not
            // for HTTP error codes, which reach onResponse.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // getLocalizedMessage may return null. The same text is passed to the listener on
                // the next line.
                Log.d("TMS", "onFailure: " + t.getLocalizedMessage());
                listener.onFailure(false, t.getLocalizedMessage(), null);

            }
        });
    }

    /**
     * Forwarded, like the remaining methods through the end of the class. Their request building
     * and result handling all live in NetworkHelperDelegates.
     */
    @Override
    public void developmentCall(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.developmentCall(this, listener);
    }

    @Override
    public void getMParticleDNSConfig(int serverIncrement, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getMParticleDNSConfig(this, serverIncrement, listener);
    }

    @Override public void getEventFilter(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getEventFilter(this,listener);
    }


    @Override
    public void getCrossPromoLink(String rewardID, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getCrossPromoLink(this,rewardID, listener);
    }

    @Override
    public void getCrossPromoRewards(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getCrossPromoRewards(this,listener);
    }

    @Override
    public void storeCrossPromoReward(JsonObject payload, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.storeCrossPromoReward(this,payload,listener);
    }

    @Override
    public void getSegmentedCrossPromoLink(String rewardID, String locationID, String sourceID, String segmentID, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getSegmentedCrossPromoLink(this,rewardID,locationID,sourceID,segmentID,listener);
    }

    @Override
    public void validateCouponNetworkCall(String couponCode, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.validateCouponNetworkCall(this,couponCode, listener);
    }

    @Override
    public void deleteCrossPromoRewardById(String advertiserId, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.deleteCrossPromoRewardById(this, advertiserId, listener);
    }

    @Override
    public void redeemCouponNetworkCall(String hash, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.redeemCouponNetworkCall(this,hash, listener);
    }

    @Override
    public void authenticateWithJWT(String jwt, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.authenticateWithJWT(this,jwt, listener);
    }

    @Override
    public void logoutWithJWT(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.logoutWithJWT(this, listener);
    }

    @Override
    public void verifyAd(String playId,  PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.verifyAd(this,playId,listener);
    }

    @Override
    public void redeemAd(String playId,  String secret,PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.redeemAd(this,playId,secret, listener);
    }

    @Override
    public void getVMServiceVersion(String VMServiceUrl, String authToken, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getVMServiceVersion(this,VMServiceUrl,authToken,listener);
    }

    @Override
    public void setReleaseVersion(String VMServiceUrl, String authToken, String packageName, String version, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.setReleaseVersion(this,VMServiceUrl,authToken,packageName,version,listener);
    }

    @Override
    public void uploadJSFile(String VMServiceUrl, String authToken,  String packageName, File jsFile, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.uploadJSFile(this,VMServiceUrl,authToken,packageName,jsFile,listener);
    }

    @Override
    public void getVersion(String VMServiceUrl, String authToken, String packageName, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getVersion(this,VMServiceUrl,authToken,packageName,listener);
    }

    @Override
    public void downloadFileFromUrl(String VMServiceUrl, Context context, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.downloadFileFromUrl(this,VMServiceUrl,context, listener);
    }
}
