/*
 * Gives the payment service its network calls. The constructor builds a Retrofit client for
 * PSNetworkHelperPaymentsApi only when the domain is Payment. completePurchaseReceipt,
 * getPurchaseReceipt, getPurchaseToken and restorePurchases send their requests through that
 * client asynchronously. Each turns the outcome into one listener call: onSuccess with a message,
 * null and a payload, or onFailure with a message, the HTTP status code or the exception text, and
 * a payload. Every other PSNetworkHelper method forwards to NetworkHelperDelegates with this
 * object as the first argument. The only state is the API field, set by the constructor or through
 * setPaymentApi.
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
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPaymentsApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentRestoreReceiptModel;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.payment.PaymentsUserTokenModel;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperPaymentsImpl implements PSNetworkHelper {

    /**
     * Stays null unless the constructor received PSNetworkDomain.Payment. The four payment
     * requests read it through getPaymentApi at call time, so an object set later with
     * setPaymentApi is used from the next request on.
     */
    @VisibleForTesting
    public PSNetworkHelperPaymentsApi mPaymentApiService;

    public PSNetworkHelperPaymentsImpl(String baseUrl, PSNetworkDomain domain, PSNetworkCookieJar cookieJar) {
        // The 10 becomes a 10 second connect timeout, because provideRetrofitBuilder applies the
        // value in TimeUnit.SECONDS.
        this(baseUrl, domain, 10, cookieJar);
    }

    public PSNetworkHelperPaymentsImpl(String baseUrl, PSNetworkDomain domain, long timeout, PSNetworkCookieJar cookieJar) {
        // For any other domain nothing is built, so the API field keeps its null default.
        if (domain == PSNetworkDomain.Payment) {
            // With this setting Gson reads and writes only fields marked with its @Expose
            // annotation, so a model field without it keeps its default value after a response is
            // parsed.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // Both the builder and the API come from public, overridable provider methods. Because
            // they are called from the constructor, an override in a subclass runs before that
            // subclass's own fields are initialized.
            Retrofit.Builder retrofit = provideRetrofitBuilder(gson, timeout, baseUrl, cookieJar);

            setPaymentApi(providePaymentApi(retrofit));
        }
    }

    @Override
    public void authenticateWithJWT(String eventBody, PSNetworkCallbackListener callback) {
        // Like the other non-payment methods below, this one only passes its arguments, with this
        // helper first, to NetworkHelperDelegates; what happens next is decided in that class.
        NetworkHelperDelegates.authenticateWithJWT(this, eventBody, callback);
    }

    @Override
    public void completePurchaseReceipt(String receiptToken, PSNetworkCallbackListener<String, String, Boolean> listener) {
        // Escape the token so it cannot break out of the JSON string
        String escapedToken = receiptToken == null ? null
                : receiptToken.replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes are doubled before quotes are escaped. In the other order, the backslash
        // added before each quote would be doubled too, and the quote would then end the JSON
        // string. Example: a"b\c becomes a\"b\\c, giving the body {"token":"a\"b\\c"}.
        String jsonObject = "{\"token\":\"" + escapedToken + "\"}";
        // OkHttp encodes the string with the charset named in the media type, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonObject);

        // enqueue returns at once. The callback runs later, and since no callback executor is
        // configured, Retrofit's Android default delivers it on the main thread.
        getPaymentApi().completePurchaseReceipt(body).enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Any 2xx status counts as success. The literal "ok" and true are sent because
                    // the call is typed Void and carries no body to forward.
                    listener.onSuccess("ok", null, true);
                } else {
                    // The second argument is the status as text; a 404, for example, yields "404".
                    // The payload is false.
                    listener.onFailure(response.message(), String.valueOf(response.code()), false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Reached when no HTTP response was obtained, for example on a network error. Both
                // texts come from the same Throwable, and getLocalizedMessage returns getMessage
                // unless the Throwable's class overrides it.
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), false);
            }
        });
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
    public void getPurchaseReceipt(
            String receiptId,
            final PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> listener) {

        // The receipt id is handed to the API method as is; its place in the request is set by the
        // annotations of PSNetworkHelperPaymentsApi.
        getPaymentApi().getPurchaseReceipt(receiptId).enqueue(new Callback<PaymentsUserTokenModel>() {

            @Override
            public void onResponse(
                    Call<PaymentsUserTokenModel> call,
                    Response<PaymentsUserTokenModel> response) {

                if (response.isSuccessful()) {
                    // The message is the parsed model's toString(), and the same model is the
                    // payload. Both failure paths below pass null instead.
                    listener.onSuccess(response.body().toString(), null, response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PaymentsUserTokenModel> call, Throwable t) {
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @Override
    public void getPurchaseToken(String eventBody, PSNetworkCallbackListener<String, String, PaymentsUserTokenModel> listener) {
        // eventBody is sent unchanged as the JSON body, unlike completePurchaseReceipt, which
        // builds its own JSON around the token.
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), eventBody);

        getPaymentApi().getPurchaseToken(body).enqueue(new Callback<PaymentsUserTokenModel>() {

            @Override
            public void onResponse(
                    Call<PaymentsUserTokenModel> call,
                    Response<PaymentsUserTokenModel> response) {

                if (response.isSuccessful()) {
                    listener.onSuccess(response.body().toString(), null, response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PaymentsUserTokenModel> call, Throwable t) {
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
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
    public PSNetworkHelperPaymentsApi providePaymentApi(Retrofit.Builder retrofit) {
        // Each call builds a new Retrofit instance and a fresh implementation of the interface;
        // the constructor calls it once.
        return retrofit.build().create(PSNetworkHelperPaymentsApi.class);
    }

    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout, String baseUrl, PSNetworkCookieJar cookieJar) {

        // Only the connect timeout uses the given value; read and write timeouts keep OkHttp's
        // defaults. OkHttp asks the cookie jar for cookies before each request and hands it the
        // cookies from each response.
        okhttp3.OkHttpClient okHttp = new okhttp3.OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.SECONDS).cookieJar(cookieJar).build();

        // The builder is returned unbuilt so that providePaymentApi performs the build. Retrofit's
        // baseUrl rejects an unparsable URL, and one whose path does not end in a slash, with
        // IllegalArgumentException.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttp)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
    }

    @Override
    public void redeemAd(String adFingerprint, String adAttributionId,
                         PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.redeemAd(this, adFingerprint, adAttributionId, callback);
    }

    @Override
    public void redeemCouponNetworkCall(String couponCode, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.redeemCouponNetworkCall(this, couponCode, listener);
    }

    @Override
    public void restorePurchases(final PSNetworkCallbackListener<String, String, List<PaymentRestoreReceiptModel>> listener) {
        // The Gson converter from provideRetrofitBuilder parses the response array into a List of
        // PaymentRestoreReceiptModel.
        getPaymentApi().restorePurchase().enqueue(new Callback<List<PaymentRestoreReceiptModel>>() {

            @Override
            public void onResponse(
                    Call<List<PaymentRestoreReceiptModel>> call,
                    Response<List<PaymentRestoreReceiptModel>> response) {

                if (response.isSuccessful()) {
                    // An empty list is passed on too. Unlike the other payment calls, the message
                    // here is response.message() rather than the body's toString().
                    listener.onSuccess(response.message(), null, response.body());
                } else {
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<List<PaymentRestoreReceiptModel>> call, Throwable t) {
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }
    @Override
    public void sendDataToTheAnonBi(JsonObject eventJsonObject, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.sendDataToTheAnonBi(this, eventJsonObject, callback);
    }

    @Override
    public void sendDataToTheBi(JsonObject eventJsonObject, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.sendDataToTheBi(this, eventJsonObject, callback);
    }

    @VisibleForTesting
    public void setPaymentApi(PSNetworkHelperPaymentsApi api) {
        // Marked for tests. The new value replaces whatever the constructor built, including null.
        mPaymentApiService = api;
    }

    @VisibleForTesting
    public PSNetworkHelperPaymentsApi getPaymentApi() {
        // Returns the field as it stands, which is null when the constructor's domain was not
        // Payment.
        return mPaymentApiService;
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
    public void validateEmailNetworkCall(String jwtToken, String email, String code, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.validateEmailNetworkCall(this, jwtToken, email, code, callback);
    }

    @Override
    public void validateIdentityJWT(String eventBody, PSNetworkCallbackListener listener) {
        NetworkHelperDelegates.validateIdentityJWT(this, eventBody, listener);
    }

    @Override
    public void verifyAd(String adAttributionId, PSNetworkCallbackListener callback) {
        NetworkHelperDelegates.verifyAd(this, adAttributionId, callback);
    }

}
