/*
 * Handles client-token login and logout against the authentication domain through a Retrofit
 * service it builds, and forwards every other PSNetworkHelper operation to NetworkHelperDelegates.
 * authenticateWithJWT stores the token with a Bearer prefix in m_ClientJwt and sends it. On a 2xx
 * response with a body, it writes the bare token into the cookie jar and reports the parsed
 * PSAuthDataModel. logoutWithJWT later sends the stored prefixed token, so it depends on an
 * earlier authenticateWithJWT or setClientJwt on the same instance. The cookie jar is kept in a
 * field for that save step and also handed to OkHttp.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperAuthDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PSNetworkHelperAuthImpl implements PSNetworkHelper {

    /**
     * Holds the token already prefixed, e.g. "Bearer abc" for input "abc". It is null until
     * authenticateWithJWT or setClientJwt runs.
     */
    private String m_ClientJwt;
    /**
     * Stays null unless the helper was constructed with PSNetworkDomain.Authentication or set
     * through setAuthApi. Both auth methods call through it without a check.
     */
    @VisibleForTesting
    public PSNetworkHelperAuthDomainApi mAuthApiService;

    /**
     * Stored whatever the domain, because authenticateWithJWT writes the token into it after a
     * successful response.
     */
    @VisibleForTesting
    public PSNetworkCookieJar mNetworkCookieJar;


    @VisibleForTesting
    public PSNetworkHelperAuthDomainApi getAuthApi() {
        return mAuthApiService;
    }

    @VisibleForTesting
    public void setAuthApi(PSNetworkHelperAuthDomainApi authService) {
        mAuthApiService = authService;
    }

    /**
     * Builds a new client on every call with only a connect timeout, in seconds, and the cookie
     * jar. The Gson converter follows the exclusion rules of the Gson passed in.
     */
    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(final Gson gson,
                                             long timeout,
                                             final String authBaseUrl,
                                             final PSNetworkCookieJar networkCookieJar) {


        OkHttpClient authOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .cookieJar(networkCookieJar)
                .build();

        return new Retrofit.Builder()
                .baseUrl(authBaseUrl)
                .client(authOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson));
    }

    @VisibleForTesting
    public PSNetworkHelperAuthDomainApi provideAuthApi(final Retrofit.Builder retrofitBuilder) {
        return retrofitBuilder
                .build()
                .create(PSNetworkHelperAuthDomainApi.class);
    }

    /**
     * Uses a 10-second connect timeout.
     */
    public PSNetworkHelperAuthImpl(final String domain, final PSNetworkDomain networkDomain, final PSNetworkCookieJar networkCookieJar) {
        this(domain, networkDomain,  10, networkCookieJar);
    }

    public PSNetworkHelperAuthImpl(final String domain, final PSNetworkDomain networkDomain, long timeout, final PSNetworkCookieJar networkCookieJar) {

        // Assigned before the domain check so the jar is present whatever domain is passed.
        mNetworkCookieJar = networkCookieJar;

        // Any other domain leaves mAuthApiService null.
        if (networkDomain == PSNetworkDomain.Authentication){
            // With this Gson, only fields marked with Gson's @Expose annotation are read into
            // PSAuthDataModel or written out.
            final Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            Retrofit.Builder retrofitBuilder = provideRetrofitBuilder(gson, timeout, domain, networkCookieJar);
            PSNetworkHelperAuthDomainApi api = provideAuthApi(retrofitBuilder);

            setAuthApi(api);
        }
    }

    private PSNetworkCookieJar getNetworkCookieJar(){
        return mNetworkCookieJar;
    }


    //region AUTH

    @Override
    public void authenticateWithJWT(String clientJwt, final PSNetworkCallbackListener<String, PSAuthenticationError, PSAuthDataModel> listener) {

        // The prefixed token is stored before the request is sent and stays even if the request
        // fails. logoutWithJWT therefore sends this token either way.
        setClientJwt("Bearer " + clientJwt);

        // The header value is built again from the same input rather than read back from the
        // field.
        getAuthApi()
                .validateClientJwt("Bearer " + clientJwt)
                .enqueue(new Callback<PSAuthDataModel>() {
                    @Override
                    public void onResponse(Call<PSAuthDataModel> call, Response<PSAuthDataModel> response) {
                        // isSuccessful means a status from 200 through 299.
                        if(response.isSuccessful()) {
                            // When a 2xx response carries a null body, neither listener callback
                            // is called.
                            if (response.body() != null){
                                // Saves the token without the Bearer prefix, while the field keeps
                                // the prefixed form. The jar is written only after a 2xx response
                                // with a body.
                                getNetworkCookieJar().saveClientJwt(clientJwt);
                                // The first value is the status code as text, e.g. "200". The
                                // second is null and the third is the parsed model.
                                listener.onSuccess(String.valueOf(response.code()),null,response.body());
                            }
                        }else{
                            // For a non-2xx status such as 401, the error carries the reason
                            // phrase and the numeric code 401, tagged "auth process".
                            listener.onFailure(
                                    "auth process",
                                    new PSAuthenticationError(response.message(),response.code()),
                                    null
                            );
                        }
                    }

                    // Transport and processing failures have no HTTP status, so
                    // PSAuthenticationError.GENERAL_ERROR is used as the code.
                    @Override
                    public void onFailure(Call<PSAuthDataModel> call, Throwable t) {
                        listener.onFailure(
                                "auth process",
                                new PSAuthenticationError(t.getLocalizedMessage(), PSAuthenticationError.GENERAL_ERROR),
                                null
                        );
                    }
                });
    }

    @Override
    public void logoutWithJWT(final PSNetworkCallbackListener<String, PSAuthenticationError, Boolean> listener) {

        // Sends the stored value as is, prefix included. If nothing was stored, it passes null.
        getAuthApi()
                .logoutClientJwt(getClientJwt())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Any 2xx status counts as a completed logout. The Void body is ignored.
                        if(response.isSuccessful()) {
                            // The payload is always true. Neither m_ClientJwt nor the cookie jar
                            // is changed here.
                            listener.onSuccess(String.valueOf(response.code()),null, true);
                        }else{
                            // Uses the same error mapping as login: the reason phrase plus the
                            // status code.
                            listener.onFailure(
                                    "auth process",
                                    new PSAuthenticationError(response.message(),response.code()),
                                    null
                            );
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // As in login, GENERAL_ERROR is used because no status code exists.
                        listener.onFailure(
                                "auth process",
                                new PSAuthenticationError(t.getLocalizedMessage(), PSAuthenticationError.GENERAL_ERROR),
                                null
                        );
                    }
                });
    }

    //endregion

    //region DNS

    @Override
    public void getMParticleDNSConfig(int accountId, final PSNetworkCallbackListener requestListener) {
        // This and the remaining overrides pass raw listeners to the delegates exactly as the
        // interface defaults would.
        NetworkHelperDelegates.getMParticleDNSConfig(this, accountId, requestListener);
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
    public void sendDataToTheBi(JsonObject content, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.sendDataToTheBi(this, content, requestListener);
    }

    @Override
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.identityByEmailNetworkCall(this, email, requestListener);
    }

    //endregion

    //region ANON_BI
    @Override
    public void sendDataToTheAnonBi(JsonObject content, PSNetworkCallbackListener requestListener) {
        // Anonymous BI events are not sent by this helper's own service. They go to the delegates.
        NetworkHelperDelegates.sendDataToTheAnonBi(this, content, requestListener);
    }

    @Override
    public void validateEmailNetworkCall(String email, String authKey, String code, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.validateEmailNetworkCall(this, email, authKey, code, requestListener);
    }

    @Override
    public void validateIdentityJWT(String jwt, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.validateIdentityJWT(this, jwt, requestListener);
    }

    @Override
    public void storeCrossPromoReward(JsonObject crossPromoReward, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.storeCrossPromoReward(this, crossPromoReward, requestListener);
    }

    @Override
    public void getCrossPromoRewards(PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.getCrossPromoRewards(this, requestListener);
    }

    @Override
    public void deleteCrossPromoRewardById(String rewardId, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.deleteCrossPromoRewardById(this, rewardId, requestListener);
    }

    @Override
    public void redeemAd(String adId, String bodyJson, PSNetworkCallbackListener requestListener) {
        // The String is named bodyJson here and jwt in the interface. It is forwarded untouched.
        NetworkHelperDelegates.redeemAd(this, adId, bodyJson, requestListener);
    }

    @Override
    public void getCrossPromoLink(String linkId, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.getCrossPromoLink(this, linkId, requestListener);
    }

    @Override
    public void verifyAd(String adId, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.verifyAd(this, adId, requestListener);
    }

    @Override
    public void userServiceEvent(String scope, JsonObject content, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.userServiceEvent(this, scope, content, requestListener);
    }

    @Override
    public void validateCouponNetworkCall(String coupon, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.validateCouponNetworkCall(this, coupon, requestListener);
    }

    @Override
    public void redeemCouponNetworkCall(String coupon, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.redeemCouponNetworkCall(this, coupon, requestListener);
    }

    @Override
    public void restorePurchases(PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.restorePurchases(this, requestListener);
    }

    @Override
    public void completePurchaseReceipt(String purchaseReceiptId, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.completePurchaseReceipt(this, purchaseReceiptId, requestListener);
    }

    //endregion

    //region STOREFRONT

    @Override
    public void getPurchaseReceipt(String sku, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.getPurchaseReceipt(this, sku, requestListener);
    }

    @Override
    public void getPurchaseToken(String sku, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.getPurchaseToken(this, sku, requestListener);
    }

    //endregion

    //region JS_SDK

    @Override
    public void uploadJSFile(String releaseVersion, String scope, String appVersion, File file, PSNetworkCallbackListener requestListener) {
        // The File handle is forwarded as is and not opened here.
        NetworkHelperDelegates.uploadJSFile(this, releaseVersion, scope, appVersion, file, requestListener);
    }

    @Override
    public void setReleaseVersion(String releaseVersion, String scope, String appVersion, String channelKey, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.setReleaseVersion(this, releaseVersion, scope, appVersion, channelKey, requestListener);
    }

    //endregion

    //region VM_SERVICE_VERSION

    @Override
    public void getVMServiceVersion(String scope, String appVersion, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.getVMServiceVersion(this, scope, appVersion, requestListener);
    }

    //endregion

    //region APK_VERSION_CHECK
    @Override
    public void getVersion(String scope, String appVersion, String appBuild, PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.getVersion(this, scope, appVersion, appBuild, requestListener);
    }

    @Override
    public void getEventFilter(PSNetworkCallbackListener requestListener) {
        NetworkHelperDelegates.getEventFilter(this, requestListener);
    }

    @Override
    public void downloadFileFromUrl(String fullURL, Context context, PSNetworkCallbackListener requestListener) {
        // The full URL and Context go straight to the delegate. The auth base URL plays no part.
        NetworkHelperDelegates.downloadFileFromUrl(this, fullURL, context, requestListener);
    }

    @Override
    public void getSegmentedCrossPromoLink(String eventName, String scope, String segments, String match, PSNetworkCallbackListener requestListener) {
        // Segments and match are passed as plain Strings in the given order.
        NetworkHelperDelegates.getSegmentedCrossPromoLink(this, eventName, scope, segments, match, requestListener);
    }

    //endregion

    public String getClientJwt() {
        // Returns the prefixed value stored by authenticateWithJWT or setClientJwt, or null if
        // neither has run.
        return m_ClientJwt;
    }

    /**
     * Callers must pass the full header value, including "Bearer ", because logoutWithJWT sends it
     * unchanged.
     */
    public void setClientJwt(String clientJwt) {
        // Replaces any earlier value without a check. The cookie jar is not updated here.
        this.m_ClientJwt = clientJwt;
    }
}
