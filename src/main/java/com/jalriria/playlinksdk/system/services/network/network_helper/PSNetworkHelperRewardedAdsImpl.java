/*
 * Gives the rewarded-ads service its network calls. When the domain is RewardedAds, the
 * constructor builds a Retrofit client for PSNetworkHelperRewardedAdsApi, and redeemAd and
 * verifyAd send their requests through it. Both use PSCallbackWithRetry callbacks that report each
 * outcome to the listener first. On a non-2xx status or an exception, they then pass the call on
 * to the base class's onFailure. Every other PSNetworkHelper method forwards to
 * NetworkHelperDelegates with this object first. The API field is the only state and is set by the
 * constructor or by setRewardedAdsApi.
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
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperRewardedAdsApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.PSAdRewardRedeemResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.rewarded_ads.RewardedAdsVerifyModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSCallbackWithRetry;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PSNetworkHelperRewardedAdsImpl implements PSNetworkHelper {

    /**
     * Null unless the domain was RewardedAds. redeemAd and verifyAd read it through
     * getRewardedAdsApi at call time, so an object set later is used on the next request.
     */
    @VisibleForTesting
    public PSNetworkHelperRewardedAdsApi mRewardedAdsApiService;

    public PSNetworkHelperRewardedAdsImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // The 10 becomes a 10 second connect timeout, because provideRetrofitBuilder applies the
        // value in TimeUnit.SECONDS.
        this(baseUrl, domain, 10, cookieJar);
    }

    public PSNetworkHelperRewardedAdsImpl(String baseUrl, PSNetworkDomain domain, long timeout, PSNetworkCookieJar cookieJar) {
        // Any other domain leaves the API field at its null default.
        if (domain == PSNetworkDomain.RewardedAds) {
            // Only fields with Gson's @Expose annotation are read from or written to JSON.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            Retrofit.Builder retrofit = provideRetrofitBuilder(gson, timeout, baseUrl, cookieJar);

            // The providers are public and overridable, so an override in a subclass runs here
            // before that subclass's own fields are initialized.
            setRewardedAdsApi(provideRewardedAdsApi(retrofit));
        }
    }

    @Override
    public void authenticateWithJWT(String eventBody, PSNetworkCallbackListener callback) {
        // Like the other methods below that call NetworkHelperDelegates, this one only passes its
        // arguments on with this helper first.
        NetworkHelperDelegates.authenticateWithJWT(this, eventBody, callback);
    }

    @Override
    public void completePurchaseReceipt(String payloadObject, PSNetworkCallbackListener listener) {
        // Here completePurchaseReceipt is forwarded to the delegates as well, whereas the payments
        // helper sends it itself.
        NetworkHelperDelegates.completePurchaseReceipt(this, payloadObject, listener);
    }

    @Override
    public void deleteCrossPromoRewardById(String rewardId, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.deleteCrossPromoRewardById(this, rewardId, callback);
    }

    @Override
    public void developmentCall(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.developmentCall(this, listener);
    }

    @Override
    public void downloadFileFromUrl(String downloadUrl, Context ctx, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.downloadFileFromUrl(this, downloadUrl, ctx, callback);
    }

    @Override
    public void getCrossPromoLink(String crossPromoLinkId, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.getCrossPromoLink(this, crossPromoLinkId, callback);
    }

    @Override
    public void getCrossPromoRewards(PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.getCrossPromoRewards(this, callback);
    }

    @Override
    public void getEventFilter(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getEventFilter(this, listener);
    }

    @Override
    public void getMParticleDNSConfig(int maxAge, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.getMParticleDNSConfig(this, maxAge, callback);
    }

    @Override
    public void getPurchaseReceipt(String receiptId, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getPurchaseReceipt(this, receiptId, listener);
    }

    @Override
    public void getPurchaseToken(String eventBody, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getPurchaseToken(this, eventBody, listener);
    }

    @Override
    public void getSegmentedCrossPromoLink(String crossPromoLinkId, String crossPromoSegmentId,
                                           String segmentType, String segmentUseCase, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.getSegmentedCrossPromoLink(
                this, crossPromoLinkId, crossPromoSegmentId, segmentType, segmentUseCase, callback);
    }

    @Override
    public void getVMServiceVersion(String clientId, String clientType, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getVMServiceVersion(this, clientId, clientType, listener);
    }

    @Override
    public void getVersion(String currentVersion, String revision, String platform, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getVersion(this, currentVersion, revision, platform, listener);
    }

    @Override
    public void identityByEmailNetworkCall(String eventBody, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.identityByEmailNetworkCall(this, eventBody, listener);
    }

    @Override
    public void logoutWithJWT(PSNetworkCallbackListener listener){
        NetworkHelperDelegates.logoutWithJWT(this, listener);
    }

    @VisibleForTesting
    public PSNetworkHelperRewardedAdsApi getRewardedAdsApi() {
        return mRewardedAdsApiService;
    }

    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout, String baseUrl, PSNetworkCookieJar cookieJar) {

        // Only the connect timeout uses the given value, while read and write timeouts keep
        // OkHttp's defaults. The cookie jar supplies cookies for each request and receives those
        // from each response.
        OkHttpClient okHttp = new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.SECONDS).cookieJar(cookieJar).build();

        // Returned unbuilt so that provideRewardedAdsApi does the build. A malformed base URL, or
        // one whose path lacks a trailing slash, makes Retrofit throw IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttp)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
    }

    @VisibleForTesting
    public PSNetworkHelperRewardedAdsApi provideRewardedAdsApi(Retrofit.Builder retrofit) {
        // Each call creates a new Retrofit instance and a new implementation of the interface.
        return retrofit.build().create(PSNetworkHelperRewardedAdsApi.class);
    }

    @Override
    public void redeemAd(String adFingerprint, String adAttributionId,
                         final PSNetworkCallbackListener<String, String, PSAdRewardRedeemResultModel> callback) {
        // Both values go to the API method, whose annotations decide where they appear in the
        // request. The callback is a PSCallbackWithRetry so that its onFailure can be reached
        // through super.
        getRewardedAdsApi().redeemAd(adFingerprint, adAttributionId).enqueue(new PSCallbackWithRetry<PSAdRewardRedeemResultModel>() {
            @Override
            public void onResponse(Call<PSAdRewardRedeemResultModel> call, retrofit2.Response<PSAdRewardRedeemResultModel> response) {
                if (response.isSuccessful()) {
                    // On 2xx the message is the HTTP reason phrase rather than the body text that
                    // verifyAd uses, and the body is forwarded without a null check.
                    callback.onSuccess(response.message(), null, response.body());
                } else {
                    // On an unsuccessful response the payload is response.body() rather than null,
                    // unlike verifyAd.
                    callback.onFailure("Error", response.message() + " " + response.code(), response.body());
                    // The base handler runs after the listener has been told, with a null
                    // Throwable because no exception occurred. For example, a 500 with reason
                    // Internal Server Error gives the detail text "Internal Server Error 500".
                    super.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<PSAdRewardRedeemResultModel> call, Throwable t) {
                // The detail text is the Throwable's localized message, and the payload is null.
                callback.onFailure("Error", t.getLocalizedMessage(), null);
                // Unlike the status-error path, the base handler receives the actual Throwable.
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void redeemCouponNetworkCall(String couponCode, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.redeemCouponNetworkCall(this, couponCode, listener);
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener listener) {
        // restorePurchases is forwarded too, whereas the payments helper sends it itself.
        NetworkHelperDelegates.restorePurchases(this, listener);
    }

    @Override
    public void sendDataToTheAnonBi(JsonObject eventJsonObject, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.sendDataToTheAnonBi(this, eventJsonObject, callback);
    }

    @Override
    public void sendDataToTheBi(JsonObject eventJsonObject, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.sendDataToTheBi(this, eventJsonObject, callback);
    }

    @Override
    public void setReleaseVersion(
            String currentVersion,
            String revisionHash,
            String platform,
            String bundleId,
            final PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.setReleaseVersion(
                this, currentVersion, revisionHash, platform, bundleId, listener);
    }

    @VisibleForTesting
    public void setRewardedAdsApi(PSNetworkHelperRewardedAdsApi api) {
        // Marked for tests. It overwrites the constructor's value, and later calls to redeemAd and
        // verifyAd use the new object.
        mRewardedAdsApiService = api;
    }

    @Override
    public void storeCrossPromoReward(JsonObject eventBody, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.storeCrossPromoReward(this, eventBody, callback);
    }

    @Override
    public void uploadJSFile(
            String bundleId,
            String clientId,
            String platform,
            File jsMountedFile,
            PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.uploadJSFile(this, bundleId, clientId, platform, jsMountedFile, callback);
    }

    @Override
    public void userServiceEvent(String userId, JsonObject eventJsonObject, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.userServiceEvent(this, userId, eventJsonObject, callback);
    }

    @Override
    public void validateCouponNetworkCall(String couponCode, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.validateCouponNetworkCall(this, couponCode, listener);
    }

    @Override
    public void validateEmailNetworkCall(String email, String code, String token, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.validateEmailNetworkCall(this, email, code, token, callback);
    }

    @Override
    public void validateIdentityJWT(String eventBody, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.validateIdentityJWT(this, eventBody, listener);
    }

    @Override
    public void verifyAd(String adFingerprint, final PSNetworkCallbackListener<String, String, RewardedAdsVerifyModel> callback) {
        // Only the fingerprint is sent, and the API interface decides where it appears in the
        // request.
        getRewardedAdsApi().verifyAd(adFingerprint).enqueue(new PSCallbackWithRetry<RewardedAdsVerifyModel>() {
            @Override
            public void onResponse(Call<RewardedAdsVerifyModel> call, retrofit2.Response<RewardedAdsVerifyModel> response) {
                if (response.isSuccessful()) {
                    // A successful response whose response.body() is null is answered as a
                    // failure, without a retry.
                    if (response.body() != null) {
                        // The message is the model's toString(), and the model itself is the
                        // payload.
                        callback.onSuccess(response.body().toString(), null, response.body());
                    } else {
                        // Uses the same text layout as an error status; a reason of OK with code
                        // 200, for example, gives "OK 200".
                        callback.onFailure("Error", response.message() + " " + response.code(), null);
                    }
                } else {
                    // The failure payload is always null here, whereas redeemAd passes
                    // response.body().
                    callback.onFailure("Error", response.message() + " " + response.code(), null);
                    // Only the non-2xx branch reaches the base handler, with a null Throwable
                    // since no exception occurred.
                    super.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<RewardedAdsVerifyModel> call, Throwable t) {
                callback.onFailure("Error", t.getLocalizedMessage(), null);
                // Runs after the listener is notified and receives the real Throwable.
                super.onFailure(call, t);
            }
        });
    }
}
