/*
 * Sets up a Retrofit client for the coupon service and carries out two coupon requests itself:
 * redeem and validate. Construction follows the same steps as the BI helper. It builds an OkHttp
 * client with the caller's cookie jar and connect timeout, adds a Gson converter limited to
 * @Expose fields, and stores the generated PSNetworkHelperCouponDomainApi in mCouponApiService
 * when the domain is Coupon. Each coupon method enqueues a call and turns the outcome into
 * onSuccess with a PSCouponDataModel, or onFailure with a PSCouponError and possibly a model
 * decoded from the error body. All other PSNetworkHelper methods go to NetworkHelperDelegates with
 * this instance.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperCouponDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.coupon.PSCouponDataModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.network_utils.PSJsonConverter;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class PSNetworkHelperCouponImpl implements PSNetworkHelper{


    /**
     * Set by the constructor only for the Coupon domain, or through setCouponApi. Both coupon
     * requests read it through getCouponApi, so it must be non-null before either is called.
     */
    @VisibleForTesting
    public PSNetworkHelperCouponDomainApi mCouponApiService;

    /**
     * Uses a 10-second connect timeout, because provideRetrofitBuilder reads the number as
     * TimeUnit.SECONDS.
     */
    public PSNetworkHelperCouponImpl(String baseURL, PSNetworkDomain domain, PSNetworkCookieJar cookieJar){
        this(baseURL, domain, 10, cookieJar);
    }

    /**
     * When the domain is anything other than Coupon, no service is built and mCouponApiService
     * stays null.
     */
    public PSNetworkHelperCouponImpl(String baseURL, PSNetworkDomain domain, long connectTimeout, PSNetworkCookieJar cookieJar) {
        // Only the Coupon domain gets an API service; Gson serializes only @Expose-annotated fields
        if (domain == PSNetworkDomain.Coupon) {
            setCouponApi(provideCouponApi(provideRetrofitBuilder(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create(), connectTimeout, baseURL, cookieJar)));
        }
    }

    /**
     * The coupon requests obtain the service here, so a service injected through setCouponApi
     * takes effect for later calls.
     */
    @VisibleForTesting
    public PSNetworkHelperCouponDomainApi getCouponApi() {
        return mCouponApiService;
    }

    /**
     * Overwrites the service built in the constructor. Calls already enqueued keep their own Call
     * objects.
     */
    @VisibleForTesting
    public void setCouponApi(PSNetworkHelperCouponDomainApi couponApiService) {
        this.mCouponApiService = couponApiService;
    }

    /**
     * Builds Retrofit from the given builder and asks it for a generated implementation of the
     * coupon service interface.
     */
    @VisibleForTesting
    public PSNetworkHelperCouponDomainApi provideCouponApi(Retrofit.Builder builder) {
        return builder
                .build()
                .create(PSNetworkHelperCouponDomainApi.class);
    }


    /**
     * Only the connect timeout is configured. The caller's cookie jar is attached directly, so
     * cookies from coupon responses are saved into that same jar. Retrofit's baseUrl rejects a URL
     * whose path lacks a trailing slash.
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
     * Forwarding methods such as this one pass this instance and their arguments unchanged to the
     * NetworkHelperDelegates method of the same name.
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

    /**
     * Unlike the BI helper, this class does not post BI data itself and hands the payload to the
     * delegate.
     */
    @Override
    public void sendDataToTheBi(JsonObject payload, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.sendDataToTheBi(this,payload,listener);
    }

    @Override
    public void developmentCall(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.developmentCall(this, listener);
    }

    @Override
    public void getMParticleDNSConfig(int serverIncrement, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getMParticleDNSConfig(this, serverIncrement, listener);
    }

    @Override  public void getEventFilter(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.getEventFilter(this,listener);
    }

    /**
     * Every failure path reports with the tag "redeemCoupon". The error code is 1001 when the
     * error body cannot be handled or the request fails in transport. Otherwise it comes from
     * response.code().
     */
    @Override
    public void redeemCouponNetworkCall(String hash, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {


        // The service from getCouponApi() must be non-null here. The hash goes into the redeem
        // call as given.
        @NonNull Call<PSCouponDataModel> mCall = getCouponApi().redeemCoupon(hash);
        // Asynchronous: this method returns before the request completes, and Retrofit on Android
        // runs the callbacks on the main thread.
        mCall.enqueue(new Callback<PSCouponDataModel>() {
            @Override
            public void onResponse(@NonNull Call<PSCouponDataModel> call, @NonNull retrofit2.Response<PSCouponDataModel> response) {
                // isSuccessful is true for status codes 200 through 299. Any other status code
                // goes to the else branch.
                if (response.isSuccessful()) {
                    // A response on the success branch with no body still counts as a failure.
                    // That error is built from response.message() and response.code(), and no model is
                    // passed.
                    if (response.body() != null) {
                        // The first argument is the text returned by the model's toString. No
                        // error is passed on success, and the model itself is the third argument.
                        listener.onSuccess(response.body().toString(), null, response.body());
                    } else {
                        //noinspection ConstantConditions
                        listener.onFailure("redeemCoupon", new PSCouponError(response.message(), response.code()), null);
                    }
                } else {
                    // The PSCouponError built in the try is discarded if a later step throws. The
                    // catch then builds a new one.
                    PSCouponError couponError;
                    // Any Exception in this block ends in the catch, including one thrown while
                    // reading or converting the error body. The catch keeps response.message() as the
                    // message but replaces the code with 1001 and passes no model.
                    try {
                        // Example: a 400 response with status message "Bad Request" gives
                        // PSCouponError("Bad Request", 400). The error body text is used only for
                        // the model, not for the message.
                        couponError = new PSCouponError( response.message(),response.code());
                        // errorBody().string() reads the body stream once. The result of
                        // PSJsonConverter.convertJsonToCouponModel on that text becomes the third
                        // argument, so the listener gets a model even on failure.
                        listener.onFailure("redeemCoupon", couponError, PSJsonConverter.convertJsonToCouponModel(response.errorBody().string()));
                    } catch (Exception e) {
                        //this failure response should only be used when there is a errorBody error when parsing it
                        couponError = new PSCouponError(response.message(), 1001);
                        //noinspection ConstantConditions
                        listener.onFailure("redeemCoupon", couponError, null);
                    }
                }
            }

            // Reached for transport problems such as a timeout or no connection. The code 1001
            // here matches the one used when the redeem error body cannot be handled, and the
            // message is the exception's localized text, which may be null.
            @Override
            public void onFailure(@NonNull Call<PSCouponDataModel> call, @NonNull Throwable t) {
                PSCouponError couponError = new PSCouponError(t.getLocalizedMessage(), 1001);
                //noinspection ConstantConditions
                listener.onFailure("redeemCoupon", couponError, null);
            }
        });

    }


    /**
     * Forwarded to NetworkHelperDelegates with this instance, as are the cross-promotion, ad and
     * VM-service calls below.
     */
    @Override
    public void authenticateWithJWT(String jwt, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.authenticateWithJWT(this,jwt, listener);
    }

    @Override
    public void logoutWithJWT(PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.logoutWithJWT(this, listener);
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

    /**
     * Every failure path reports with the tag "validateCoupon". Unlike redeem, the error message
     * here is the raw error body text rather than response.message(). The fallback also keeps the code
     * from response.code() instead of switching to 1001.
     */
    @Override
    public void validateCouponNetworkCall(String couponCode, PSNetworkCallbackListener<String, PSCouponError, PSCouponDataModel> listener) {
        // Needs a non-null service from getCouponApi(). The coupon code is passed to the validate
        // call unchanged.
        @NonNull Call<PSCouponDataModel> mCall = getCouponApi().validateCoupon(couponCode);

        // The callbacks run after this method has returned. On Android, Retrofit delivers them on
        // the main thread.
        mCall.enqueue(new Callback<PSCouponDataModel>() {
            @Override
            public void onResponse(@NonNull Call<PSCouponDataModel> call, @NonNull retrofit2.Response<PSCouponDataModel> response) {

                // Status codes 200 through 299 take this branch. All others, including redirects
                // left unfollowed, go to the error-body handling below.
                if (response.isSuccessful()) {
                    // A response on the success branch with no body still counts as a failure. It
                    // is reported with response.message() and response.code() and no model.
                    if(response.body() != null){
                        // The success arguments have the same shape as in redeem: the model's
                        // toString text, no error, then the model.
                        listener.onSuccess(response.body().toString(),null,response.body());
                    }else{
                        //noinspection ConstantConditions
                        listener.onFailure("validateCoupon",new PSCouponError(response.message(), response.code()), null);
                    }
                } else {
                    PSCouponError couponError;
                    try {
                        // The text is read once into errorMessage because ResponseBody.string()
                        // consumes the stream. That single copy serves both as the error message
                        // and as the input to the model conversion.
                        String errorMessage = response.errorBody().string();
                        // Example: a 422 response whose body text is T gives PSCouponError(T,
                        // 422). The HTTP status message is not used on this path.
                        couponError = new PSCouponError(errorMessage,response.code());
                        // The converted model goes to the listener as the third argument,
                        // alongside the error built from the same text.
                        listener.onFailure("validateCoupon", couponError, PSJsonConverter.convertJsonToCouponModel(errorMessage));

                    } catch (IOException e) {
                        // Only IOException is caught here, so other exceptions from the conversion
                        // propagate out of this callback. On this path the message is the literal
                        // "error", while the code still comes from response.code().
                        couponError = new PSCouponError("error", response.code());
                        //noinspection ConstantConditions
                        listener.onFailure("validateCoupon", couponError, null);
                    }
                }
            }

            // Transport failures use code 1001 with the exception's localized message, which may
            // be null. This is the only validate path that does not take its code from
            // response.code().
            @Override
            public void onFailure(@NonNull Call<PSCouponDataModel> call, @NonNull Throwable t) {
                PSCouponError couponError = new PSCouponError(t.getLocalizedMessage(), 1001);
                //noinspection ConstantConditions
                listener.onFailure("validateCoupon", couponError, null);
            }
        });


    }

    /**
     * Forwarded with this instance to NetworkHelperDelegates, like every remaining method through
     * the end of the class.
     */
    @Override
    public void deleteCrossPromoRewardById(String advertiserId, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.deleteCrossPromoRewardById(this,advertiserId, listener);
    }

    @Override
    public void verifyAd(String playId, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.verifyAd(this,playId, listener);
    }

    @Override
    public void redeemAd(String playId, String secret,PSNetworkCallbackListener listener) {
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

    /**
     * The Context is passed through untouched; this class does not use it.
     */
    @Override
    public void downloadFileFromUrl(String VMServiceUrl, Context context, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.downloadFileFromUrl(this,VMServiceUrl,context, listener);
    }




}
