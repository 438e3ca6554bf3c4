/*
 * Sends the cross promo requests (fetch rewards, store a reward, delete one by id, and fetch a
 * link either plain or with three segments) through a Retrofit interface. It turns each outcome
 * into a call on a three-value listener. When given the CrossPromo domain, the constructor builds
 * an OkHttpClient with the connect timeout and the caller's cookie jar. It wraps that client in a
 * Retrofit builder whose Gson converter reads only @Expose fields, and stores the generated api in
 * mCrossPromoApiService. Each request method reads that field through getCrossPromoApi, enqueues
 * the call and returns at once, so results arrive later in the Retrofit callback. The remaining
 * interface methods hand their arguments, with this instance first, to NetworkHelperDelegates.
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
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCrossPromoApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoLinkResultModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.cross_promo.PSCrossPromoRewardModel;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Its only state is the api field. With any domain other than CrossPromo the field stays null, and
 * each cross promo request then throws NullPointerException unless setCrossPromoApi was called
 * first.
 */
public class PSNetworkHelperCrossPromoImpl implements PSNetworkHelper {

    /**
     * The api service that contains the calls to the cross promo apis
     */
    @VisibleForTesting
    public PSNetworkHelperCrossPromoApi mCrossPromoApiService;

    /**
     * Creates the network helper with the default timeout of 10 seconds.
     * @param baseUrl
     * @param networkDomain
     * @param psNetworkCookieJar
     */
    public PSNetworkHelperCrossPromoImpl(@NonNull String baseUrl, @NonNull PSNetworkDomain networkDomain, @NonNull PSNetworkCookieJar psNetworkCookieJar) {

        // The 10L is read as seconds by provideRetrofitBuilder and bounds only the connect phase.
        this(baseUrl, networkDomain, 10L, psNetworkCookieJar);
    }

    /**
     * timeout sets only OkHttp's connect timeout, so read and write timeouts stay at OkHttp's
     * defaults. baseUrl is used only when the domain matches and is ignored otherwise.
     */
    public PSNetworkHelperCrossPromoImpl(@NonNull String baseUrl, @NonNull PSNetworkDomain networkDomain, long timeout, @NonNull PSNetworkCookieJar psNetworkCookieJar) {

        if(networkDomain == PSNetworkDomain.CrossPromo) {
            // The constructor calls the public provide methods, so an override in a subclass runs
            // before that subclass's own fields are initialised. Because of
            // excludeFieldsWithoutExposeAnnotation, a model field without @Expose keeps its
            // default value after parsing and is left out when written.
            Retrofit.Builder builder = provideRetrofitBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), timeout, baseUrl, psNetworkCookieJar);
            setCrossPromoApi(provideCrossPromoApi(builder));
        }
    }

    /**
     * Retrofit on Android delivers onResponse or onFailure on the main thread after this method
     * has already returned.
     */
    @Override
    public void getCrossPromoRewards(PSNetworkCallbackListener<String, String, PSCrossPromoRewardModel> networkCallbackListener) {
        PSNetworkHelperCrossPromoApi creatorPromoCampaignApi = getCrossPromoApi();
        creatorPromoCampaignApi.getCrossPromoRewards().enqueue(new Callback<PSCrossPromoRewardModel>() {
            @Override
            public void onResponse(Call<PSCrossPromoRewardModel> call, Response<PSCrossPromoRewardModel> response) {
                // isSuccessful covers codes 200 to 299, and the body is not checked for null. For
                // example, a 204 reply gives onSuccess("204", null, null), so the listener must
                // cope with a null model.
                if (response.isSuccessful()) {
                    // On success the listener gets String.valueOf(response.code()) first and the
                    // parsed body third. On an HTTP error it gets the message first, that same
                    // string second and null third.
                    networkCallbackListener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    networkCallbackListener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSCrossPromoRewardModel> call, Throwable t) {
                // Reached when no usable HTTP response exists, such as a connection error or a
                // body Gson could not convert. getLocalizedMessage returns getMessage unless a
                // subclass overrides it, so the first two values are often equal and both may be
                // null.
                networkCallbackListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void storeCrossPromoReward(JsonObject payload, PSNetworkCallbackListener<Boolean, String, String> networkCallbackListener) {
        // JsonObject.toString gives compact JSON text, and the charset in the media type makes
        // OkHttp encode it as UTF-8. For example, a payload {"id":"a1"} goes out as those 11
        // bytes.
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), payload.toString());
        PSNetworkHelperCrossPromoApi creatorPromoCampaignApi = getCrossPromoApi();
        // The reply type is Void, so any success body is dropped and only the message and status
        // code reach the listener.
        creatorPromoCampaignApi.saveCrossPromoReward(requestBody).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // This listener uses a different argument order from the other calls: the
                    // Boolean outcome comes first and the response.code() string comes last.
                    networkCallbackListener.onSuccess(true, response.message(), String.valueOf(response.code()));
                } else {
                    // For an HTTP error the second value is response.errorBody().toString(). For a
                    // transport failure below, the third value is null, which lets the listener
                    // tell the two cases apart.
                    networkCallbackListener.onFailure(false, response.errorBody().toString(), String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                networkCallbackListener.onFailure(false, t.getLocalizedMessage(), null);
            }
        });
    }

    /**
     * Passed as the third value after a successful delete, because the Void reply has no body to
     * pass on.
     */
    private static String DELETE_RESPONSE_MESSAGE = "Reward deleted";
    /**
     * Maps outcomes like getCrossPromoRewards except on success: a 200 reply gives
     * onSuccess("200", null, "Reward deleted"). The id is passed on as is, with no check for null
     * or empty.
     */
    @Override
    public void deleteCrossPromoRewardById(String id, PSNetworkCallbackListener<String, String, String> networkCallbackListener) {
        PSNetworkHelperCrossPromoApi creatorPromoCampaignApi = getCrossPromoApi();
        creatorPromoCampaignApi.deleteCrossPromoReward(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful())
                    networkCallbackListener.onSuccess(String.valueOf(response.code()), null, DELETE_RESPONSE_MESSAGE);
                else
                    networkCallbackListener.onFailure(response.message(), String.valueOf(response.code()), null);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                networkCallbackListener.onFailure(t.getLocalizedMessage(),t.getMessage(),null);
            }
        });
    }

    /**
     * Outcomes map exactly as in getCrossPromoRewards, including a possible null model on a 2xx
     * reply without a body.
     */
    @Override
    public void getCrossPromoLink(String linkKey, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> networkCallbackListener) {
        PSNetworkHelperCrossPromoApi creatorPromoCampaignApi = getCrossPromoApi();
        creatorPromoCampaignApi.getCrossPromoLink(linkKey).enqueue(new Callback<PSCrossPromoLinkResultModel>() {
            @Override
            public void onResponse(Call<PSCrossPromoLinkResultModel> call, Response<PSCrossPromoLinkResultModel> response) {
                if (response.isSuccessful()) {
                    networkCallbackListener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    networkCallbackListener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSCrossPromoLinkResultModel> call, Throwable t) {
                networkCallbackListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    /**
     * Same mapping as getCrossPromoLink. The three segments go to getCrossPromoLinkWithParams in
     * the order given, so swapping two of them changes the request.
     */
    @Override
    public void getSegmentedCrossPromoLink(String linkKey, String firstSegment, String secondSegment, String thirdSegment, PSNetworkCallbackListener<String, String, PSCrossPromoLinkResultModel> networkCallbackListener) {
        PSNetworkHelperCrossPromoApi creatorPromoCampaignApi = getCrossPromoApi();
        creatorPromoCampaignApi.getCrossPromoLinkWithParams(linkKey, firstSegment, secondSegment, thirdSegment).enqueue(new Callback<PSCrossPromoLinkResultModel>() {
            @Override
            public void onResponse(Call<PSCrossPromoLinkResultModel> call, Response<PSCrossPromoLinkResultModel> response) {
                if (response.isSuccessful()) {
                    networkCallbackListener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    networkCallbackListener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSCrossPromoLinkResultModel> call, Throwable t) {
                networkCallbackListener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    // The calls below are not served by the cross promo domain and use the shared defaults.

    @Override
    public void authenticateWithJWT(String jwt, PSNetworkCallbackListener networkCallbackListener) {
        // Every method from here down to verifyAd only forwards its own arguments, unchanged and
        // in the same order, with this helper put first.
        NetworkHelperDelegates.authenticateWithJWT(this, jwt, networkCallbackListener);
    }

    @Override
    public void completePurchaseReceipt(String receipt, PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.completePurchaseReceipt(this, receipt, networkCallbackListener);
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
    public void getEventFilter(PSNetworkCallbackListener networkCallbackListener) {
        NetworkHelperDelegates.getEventFilter(this, networkCallbackListener);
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
     * This is the single read point for the api. It returns null when the constructor got another
     * domain and setCrossPromoApi has not run since.
     */
    @VisibleForTesting
    public PSNetworkHelperCrossPromoApi getCrossPromoApi(){
        return mCrossPromoApiService;
    }

    @VisibleForTesting
    public void setCrossPromoApi(PSNetworkHelperCrossPromoApi api){
        mCrossPromoApiService = api;
    }

    /**
     * Kept separate and public so a test can return a fake api instead of building a real client.
     */
    @VisibleForTesting
    public PSNetworkHelperCrossPromoApi provideCrossPromoApi(Retrofit.Builder builder) {
        return builder
                .build()
                .create(PSNetworkHelperCrossPromoApi.class);
    }

    /**
     * Builds a new OkHttpClient on each call, so helpers share only the cookie jar passed in, not
     * connection pools. It returns the builder without calling build, leaving that step to
     * provideCrossPromoApi. A timeout of 10 means a connection not made within 10 s fails and
     * reaches onFailure.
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
