/*
 * Builds a Retrofit client for the VM domain and runs the version, release and file calls against
 * it. The constructor checks the PSNetworkDomain, builds a Gson that maps only @Expose fields,
 * creates a Retrofit.Builder whose OkHttp client has the given connect timeout and cookie jar, and
 * stores the PSNetworkHelperVMServiceApi proxy in mVMServiceApiService. setReleaseVersion,
 * getVMServiceVersion, uploadJSFile and downloadFileFromUrl send requests through that proxy and
 * map each result onto the listener's three slots, and setReleaseVersion and uploadJSFile also
 * send subscriptionKey. Every other interface method forwards its arguments, with this instance,
 * to NetworkHelperDelegates.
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
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperVMServiceApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.vm_service.PSVMServiceVersionModel;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance keeps one API proxy, built once in the constructor or injected through setVMApi,
 * for all its requests.
 */
public class PSNetworkHelperVMImpl implements PSNetworkHelper {

    /**
     * Stays null when the constructor gets any domain other than VM and nothing calls setVMApi.
     */
    @VisibleForTesting
    public PSNetworkHelperVMServiceApi mVMServiceApiService;
    /**
     * Sent as the first argument of setReleaseVersion and uploadJSFile; as a public field it can
     * be replaced before those calls, and other methods here do not send it.
     */
    public String subscriptionKey = "YOUR_SUBSCRIPTION_KEY";

    /**
     * Uses a connect timeout of 10, which provideRetrofitBuilder reads as seconds.
     */
    public PSNetworkHelperVMImpl(String baseUrl, PSNetworkDomain psNetworkDomain, PSNetworkCookieJar psNetworkCookieJar) {
        this(baseUrl, psNetworkDomain, 10, psNetworkCookieJar);
    }

    public PSNetworkHelperVMImpl(String url, PSNetworkDomain domain, long waitTime, PSNetworkCookieJar psNetworkCookieJar) {
        // Any other domain leaves the API proxy unset, so the four locally handled calls then have
        // no client to call.
        if (domain == PSNetworkDomain.VM) {

            // Gson then maps only @Expose fields, so response models such as
            // PSVMServiceVersionModel fill only annotated fields.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Retrofit rejects a base URL whose path does not end in '/', so url needs a trailing
            // slash or this line throws.
            Retrofit.Builder retrofit = provideRetrofitBuilder(gson, waitTime, url, psNetworkCookieJar);

            PSNetworkHelperVMServiceApi userServiceApi = provideUserApi(retrofit);

            setVMApi(userServiceApi);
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

    @Override
    public void userServiceEvent(String eventType, JsonObject data, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.userServiceEvent(this, eventType, data, completion);
    }

    @Override
    public void getVersion(String libPlatform, String libName, String libVersion, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getVersion(this, libPlatform, libName, libVersion, completion);
    }

    /**
     * Reports success as (body text, null, status code) and failure as three labelled strings, so
     * the listener reads the code from the third slot either way.
     */
    @Override
    public void setReleaseVersion(String libPlatform, String libName, String libBuild, String libVersion, PSNetworkCallbackListener<String, String, String> completion) {
        // Arguments go to the API in this order: subscriptionKey, platform, name, build, version.
        getVMApi().setReselaseVersion(subscriptionKey, libPlatform, libName, libBuild, libVersion).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only codes 200 to 299 reach here; any other code becomes the labelled failure in
                // the else branch.
                if (response.isSuccessful()) {
                    ResponseBody result = response.body();
                    String str;
                    try {
                        // string() reads the whole body into memory and closes it; a read error is
                        // sent as a failure and the return stops onSuccess from also running.
                        str = result.string();
                    } catch (IOException e) {
                        completion.onFailure("message: " + e.getMessage(), "localizedMessage: " + e.getLocalizedMessage(), "failed to upload the file");
                        return;
                    }
                    // A 200 reply with body "ok" gives onSuccess("ok", null, "200").
                    completion.onSuccess(str, null, String.valueOf(response.code()));
                } else {
                    // A 404 with reason "Not Found" gives ("message: Not Found", "errorBody: "
                    // plus the error body object's string form, "code: 404").
                    completion.onFailure("message: " + response.message(), "errorBody: " + response.errorBody(), "code: " + String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP response exists, such as a timeout or lost connection;
                // there is no status code, so the third slot holds fixed text.
                completion.onFailure("message: " + t.getMessage(), "localizedMessage: " + t.getLocalizedMessage(), "failed to upload the file");
            }
        });
    }

    /**
     * The slot order differs from setReleaseVersion: success is (status code, null, parsed model)
     * and failure is (reason, status code, null).
     */
    @Override
    public void getVMServiceVersion(String libPlatform, String libName, PSNetworkCallbackListener<String, String, PSVMServiceVersionModel> completion) {
        getVMApi().getVMVersion(libPlatform, libName).enqueue(new Callback<PSVMServiceVersionModel>() {
            @Override
            public void onResponse(Call<PSVMServiceVersionModel> call, Response<PSVMServiceVersionModel> response) {
                if (response.isSuccessful()) {
                    // The model is converted by the Gson set up in the constructor, so only its
                    // @Expose fields are filled.
                    completion.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    // A 500 with reason "Server Error" gives onFailure("Server Error", "500",
                    // null).
                    completion.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSVMServiceVersionModel> call, Throwable t) {
                completion.onFailure(t.getMessage(), t.getLocalizedMessage(), null);
            }
        });
    }

    /**
     * OkHttp reads the file when the request is written, so a missing or unreadable file surfaces
     * as an IOException in onFailure rather than here.
     */
    @Override
    public void uploadJSFile(String libPlatform, String libName, String libBuild, File file, PSNetworkCallbackListener<String, String, String> completion) {

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.get("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("File", file.getName(), requestFile);

        // finally, execute the request
        getVMApi().uploadJSFile(subscriptionKey, libPlatform, libName, libBuild, body).enqueue(new Callback<ResponseBody>() {
            // Result handling matches setReleaseVersion: body text and code on success, labelled
            // strings on failure.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only codes 200 to 299 count as success.
                if (response.isSuccessful()) {
                    ResponseBody result = response.body();
                    String str;
                    try {
                        str = result.string();
                    } catch (IOException e) {
                        completion.onFailure("message: " + e.getMessage(), "localizedMessage: " + e.getLocalizedMessage(), "failed to upload the file");
                        return;
                    }
                    // A 201 reply with body "stored" gives onSuccess("stored", null, "201").
                    completion.onSuccess(str, null, String.valueOf(response.code()));
                } else {
                    // For a non-2xx reply such as 413 with reason "Payload Too Large" the third
                    // slot is "code: 413".
                    completion.onFailure("message: " + response.message(), "errorBody: " + response.errorBody(), "code: " + String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                completion.onFailure("message: " + t.getMessage(), "localizedMessage: " + t.getLocalizedMessage(), "failed to upload the file");
            }
        });
    }

    /**
     * Passes its own subscription_key argument; subscriptionKey is not used on this path.
     */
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
    public void getMParticleDNSConfig(int wawId, PSNetworkCallbackListener completion) {
        NetworkHelperDelegates.getMParticleDNSConfig(this, wawId, completion);
    }

    /**
     * The Context argument is not read here; the URL goes to the API as given.
     */
    @Override
    public void downloadFileFromUrl(String url, Context context, PSNetworkCallbackListener<ResponseBody, String, String> completion) {
        getVMApi().downloadFileWithUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody result = response.body();
                    // The body is handed over unread, so the listener owns it and must consume and
                    // close it, or the connection is not released.
                    completion.onSuccess(result, null, String.valueOf(response.code()));
                } else {

                    // The first slot is null on every failure here; a 404 gives (null, "errorBody:
                    // " plus the error body's string form, "code: 404").
                    completion.onFailure(null, "errorBody: " + response.errorBody(), "code: " + String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                completion.onFailure(null, "localizedMessage: " + t.getLocalizedMessage(), "failed to download the file");
            }
        });
    }

    /**
     * Returns null until the constructor or setVMApi has stored a proxy.
     */
    @VisibleForTesting
    public PSNetworkHelperVMServiceApi getVMApi() {
        return mVMServiceApiService;
    }

    /**
     * Replacing the proxy affects every later request made through this instance.
     */
    @VisibleForTesting
    public void setVMApi(PSNetworkHelperVMServiceApi userServiceApi) {
        mVMServiceApiService = userServiceApi;
    }

    /**
     * The timeout limits only connection setup; read and write timeouts keep OkHttp's defaults,
     * and the cookie jar handles cookies for every request.
     */
    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long waitTime, String baseUrl, PSNetworkCookieJar psNetworkCookieJar) {

        // waitTime is a timeout in seconds
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(waitTime, TimeUnit.SECONDS)
                .cookieJar(psNetworkCookieJar)
                .build();

        // Returned unbuilt so provideUserApi can finish it, or a caller can adjust it first.
        Retrofit.Builder retoBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson));

        return retoBuilder;
    }

    /**
     * Despite its name this creates the VM service proxy; build() validates the builder and
     * create() returns an object whose calls become HTTP requests.
     */
    @VisibleForTesting
    public PSNetworkHelperVMServiceApi provideUserApi(Retrofit.Builder builder) {
        return builder
                .build()
                .create(PSNetworkHelperVMServiceApi.class);
    }
}
