/*
 * Fetches the SDK event filter from the feature flag service through a Retrofit interface and
 * reports the result to a three-value listener. When given the FeatureFlag domain, the constructor
 * builds an OkHttpClient with the connect timeout in seconds and the caller's cookie jar. It adds
 * a Gson converter limited to @Expose fields and stores the generated api in
 * mFeatureFlagApiService. getEventFilter reads that field through getFeatureFlagApi, enqueues the
 * request and returns before any reply. The remaining interface methods pass their arguments, with
 * this helper first, to NetworkHelperDelegates.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperFeatureFlagApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Its only state is the feature flag api field. With any other domain that field stays null, and
 * getEventFilter then throws NullPointerException unless setFeatureFlagApi was called first.
 */
public class PSNetworkHelperFeatureFlagImpl implements PSNetworkHelper {

    /**
     * Public so tests can read or swap it directly; getFeatureFlagApi and setFeatureFlagApi use
     * the same field.
     */
    @VisibleForTesting
    public PSNetworkHelperFeatureFlagApi mFeatureFlagApiService;

    public PSNetworkHelperFeatureFlagImpl(@NonNull String baseUrl, @NonNull PSNetworkDomain networkDomain, @NonNull PSNetworkCookieJar psNetworkCookieJar) {
        // 10L is passed on as seconds of connect timeout.
        this( baseUrl, networkDomain, 10L, psNetworkCookieJar);
    }

    /**
     * timeout bounds only connecting, so read and write use OkHttp's defaults. baseUrl is not
     * checked against the domain: it is used as given when the domain matches and ignored
     * otherwise.
     */
    public PSNetworkHelperFeatureFlagImpl(@NonNull String baseUrl, @NonNull PSNetworkDomain networkDomain, long timeout, @NonNull PSNetworkCookieJar psNetworkCookieJar) {

        if(networkDomain == PSNetworkDomain.FeatureFlag) {
            // PSSdkEventsFilterDataModel fields are filled only where they carry @Expose; the
            // others keep their default values after parsing. The constructor calls the public
            // provide methods, so a subclass override runs before that subclass's fields are set.
            Retrofit.Builder builder = provideRetrofitBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), timeout, baseUrl, psNetworkCookieJar);
            setFeatureFlagApi(provideFeatureFlagApi(builder));
        }
    }

    /**
     * Unlike the cross promo calls, the success path requires a non-null body, so onSuccess never
     * gets a null model. Its first value is the model's text rather than the status code.
     */
    @Override
    public void getEventFilter(PSNetworkCallbackListener<String, String, PSSdkEventsFilterDataModel> networkCallbackListener) {

        PSNetworkHelperFeatureFlagApi featureFlagApi = getFeatureFlagApi();
        featureFlagApi.getEventFilters().enqueue(new Callback<PSSdkEventsFilterDataModel>() {
            @Override
            public void onResponse(Call<PSSdkEventsFilterDataModel> call, Response<PSSdkEventsFilterDataModel> response) {
                // A 200 reply with a parsed model gives onSuccess(model.toString(), null, model).
                // A 204 reply has a null body in Retrofit, so it goes to onFailure with the
                // message and "204".
                if (response.isSuccessful() && response.body() != null) {
                    networkCallbackListener.onSuccess(response.body().toString(), null, response.body());
                } else {
                    // An HTTP error, or a success without a body, passes the message first and
                    // String.valueOf(response.code()) second. A transport failure below passes the throwable's two messages
                    // instead. The third value is null in both cases.
                    networkCallbackListener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSSdkEventsFilterDataModel> call, Throwable t) {
                // Reached for connection errors and for a body Gson cannot convert.
                // getLocalizedMessage equals getMessage unless overridden, so both values are
                // often the same and may be null.
                networkCallbackListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    // The calls below are not served by the feature flag domain and use the shared defaults.

    @Override
    public void authenticateWithJWT(String jwt, PSNetworkCallbackListener networkCallbackListener) {
        // From here to verifyAd, each method forwards its own arguments unchanged and in the same
        // order, with this helper first. That includes the cross promo methods, since this class
        // holds no cross promo api of its own.
        NetworkHelperDelegates.authenticateWithJWT(this, jwt, networkCallbackListener);
    }

    @Override
    public void completePurchaseReceipt(String receipt, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.completePurchaseReceipt(this, receipt, networkCallbackListener);
    }

    @Override
    public void deleteCrossPromoRewardById(String id, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.deleteCrossPromoRewardById(this, id, networkCallbackListener);
    }

    @Override
    public void developmentCall(PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.developmentCall(this, networkCallbackListener);
    }

    @Override
    public void downloadFileFromUrl(String url, Context context, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.downloadFileFromUrl(this, url, context, networkCallbackListener);
    }

    @Override
    public void getCrossPromoLink(String linkKey, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.getCrossPromoLink(this, linkKey, networkCallbackListener);
    }

    @Override
    public void getCrossPromoRewards(PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.getCrossPromoRewards(this, networkCallbackListener);
    }

    @Override
    public void getMParticleDNSConfig(int configId, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.getMParticleDNSConfig(this, configId, networkCallbackListener);
    }

    @Override
    public void getPurchaseReceipt(String receiptId, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.getPurchaseReceipt(this, receiptId, networkCallbackListener);
    }

    @Override
    public void getPurchaseToken(String purchaseId, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.getPurchaseToken(this, purchaseId, networkCallbackListener);
    }

    @Override
    public void getSegmentedCrossPromoLink(String linkKey, String firstSegment, String secondSegment, String thirdSegment,
            PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.getSegmentedCrossPromoLink(this, linkKey, firstSegment, secondSegment, thirdSegment, networkCallbackListener);
    }

    @Override
    public void getVMServiceVersion(String serviceName, String version, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.getVMServiceVersion(this, serviceName, version, networkCallbackListener);
    }

    @Override
    public void getVersion(String appName, String platform, String version, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.getVersion(this, appName, platform, version, networkCallbackListener);
    }

    @Override
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.identityByEmailNetworkCall(this, email, networkCallbackListener);
    }

    @Override
    public void logoutWithJWT(PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.logoutWithJWT(this, networkCallbackListener);
    }

    @Override
    public void redeemAd(String adId, String token, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.redeemAd(this, adId, token, networkCallbackListener);
    }

    @Override
    public void redeemCouponNetworkCall(String couponCode, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.redeemCouponNetworkCall(this, couponCode, networkCallbackListener);
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.restorePurchases(this, networkCallbackListener);
    }

    @Override
    public void sendDataToTheAnonBi(JsonObject payload, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.sendDataToTheAnonBi(this, payload, networkCallbackListener);
    }

    @Override
    public void sendDataToTheBi(JsonObject payload, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.sendDataToTheBi(this, payload, networkCallbackListener);
    }

    @Override
    public void setReleaseVersion(String appName, String platform, String version, String build, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.setReleaseVersion(this, appName, platform, version, build, networkCallbackListener);
    }

    @Override
    public void storeCrossPromoReward(JsonObject payload, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.storeCrossPromoReward(this, payload, networkCallbackListener);
    }

    @Override
    public void uploadJSFile(String appName, String platform, String version, File file, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.uploadJSFile(this, appName, platform, version, file, networkCallbackListener);
    }

    @Override
    public void userServiceEvent(String eventName, JsonObject payload, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.userServiceEvent(this, eventName, payload, networkCallbackListener);
    }

    @Override
    public void validateCouponNetworkCall(String couponCode, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.validateCouponNetworkCall(this, couponCode, networkCallbackListener);
    }

    @Override
    public void validateEmailNetworkCall(String email, String verificationCode, String jwt, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.validateEmailNetworkCall(this, email, verificationCode, jwt, networkCallbackListener);
    }

    @Override
    public void validateIdentityJWT(String jwt, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.validateIdentityJWT(this, jwt, networkCallbackListener);
    }

    @Override
    public void verifyAd(String adId, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.verifyAd(this, adId, networkCallbackListener);
    }

    /**
     * This is the single read point for the api used by getEventFilter. It is null until the
     * constructor matched the domain or setFeatureFlagApi ran.
     */
    @VisibleForTesting
    public PSNetworkHelperFeatureFlagApi getFeatureFlagApi(){
        return mFeatureFlagApiService;
    }

    /**
     * Affects only requests started after it; a call already enqueued keeps the Call it was
     * created from.
     */
    @VisibleForTesting
    public void setFeatureFlagApi(PSNetworkHelperFeatureFlagApi api){
        mFeatureFlagApiService = api;
    }

    /**
     * Kept apart from the constructor and public so a test can return a fake api instead of
     * building a real Retrofit client.
     */
    @VisibleForTesting
    public PSNetworkHelperFeatureFlagApi provideFeatureFlagApi(Retrofit.Builder builder) {
        return builder
                .build()
                .create(PSNetworkHelperFeatureFlagApi.class);
    }

    /**
     * Builds a new OkHttpClient on each call, so two helpers share only the cookie jar passed in,
     * not connection pools. It returns the builder without calling build, leaving that to
     * provideFeatureFlagApi.
     */
    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout ,@NonNull String baseUrl, @NonNull PSNetworkCookieJar psNetworkCookieJar) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .cookieJar(psNetworkCookieJar)
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

}
