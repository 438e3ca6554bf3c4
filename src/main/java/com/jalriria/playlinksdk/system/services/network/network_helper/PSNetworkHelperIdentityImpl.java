/*
 * Wraps an identity web service behind three asynchronous calls: request an email identity,
 * validate an email with a verification code and device id, and validate a JWT. The constructor
 * builds an OkHttp client from the caller's cookie jar and connect timeout. It passes that client
 * to a Retrofit builder with a Gson converter and stores the generated service in a public field,
 * which each call reads through getIdentityApi. Each call enqueues its request and reports back
 * through the listener: a 2xx reply goes to onSuccess, while other statuses and transport errors
 * go to onFailure with a PSIdentityError and an operation tag.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperIdentityDomainApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.identity.IdentityTokenModel;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperIdentityImpl implements PSNetworkHelper {
    @VisibleForTesting
    public PSNetworkHelperIdentityDomainApi mIdentityApiService;

    /**
     * Uses a default connect timeout of 10 seconds.
     */
    public PSNetworkHelperIdentityImpl(String base_url, PSNetworkDomain network_domain, PSNetworkCookieJar network_cookie_jar) 
    {
        this(base_url, network_domain, 10, network_cookie_jar);
    }

    public PSNetworkHelperIdentityImpl(String base_url, PSNetworkDomain network_domain, long timeout_interval, PSNetworkCookieJar network_cookie_jar) 
    {
        // The service is built only for the Identity domain; for any other domain the field stays
        // null and the calls below cannot run until setIdentityApi supplies a service.
        if (network_domain == PSNetworkDomain.Identity) {
            // With this setting Gson reads and writes only fields marked @Expose, so unmarked
            // model fields keep their default values.
            Gson mGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            setIdentityApi(provideIdentityApi(provideRetrofitBuilder(mGson, timeout_interval, base_url, network_cookie_jar)));
        }
    }

    @Override
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {
        getIdentityApi().setIdentityEmail(email).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    // The reply carries no body, so the status code itself is the success value,
                    // e.g. 200 becomes "200".
                    listener.onSuccess(String.valueOf(response.code()), null, response.headers());
                } else {
                    listener.onFailure("identifyEmail", new PSIdentityError(response.message(), response.code()), response.headers());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                // A transport error has no HTTP status, so it reports the fixed code 1001 and null
                // headers.
                listener.onFailure("identifyEmail", new PSIdentityError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }

    @Override
    public void validateEmailNetworkCall(String email, String verification_code, String device_id, PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {
        getIdentityApi().setValidateEmail(email, verification_code, device_id).enqueue(new Callback<IdentityTokenModel>() {
            @Override
            public void onResponse(@NonNull Call<IdentityTokenModel> call, @NonNull Response<IdentityTokenModel> response) {
                if (response.isSuccessful()) {
                    // A successful response with a null body is answered as a failure.
                    if (response.body() != null) {
                        // The token string from the parsed body is the success value.
                        listener.onSuccess(response.body().token, null, response.headers());
                    } else {
                        listener.onFailure("validateEmail", new PSIdentityError(response.message(), response.code()), response.headers());
                    }
                } else {
                    listener.onFailure("validateEmail", new PSIdentityError(response.message(), response.code()), response.headers());
                }
            }

            @Override
            public void onFailure(@NonNull Call<IdentityTokenModel> call, @NonNull Throwable t) {
                listener.onFailure("validateEmail", new PSIdentityError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }

    @Override
    public void validateIdentityJWT(String jwt, PSNetworkCallbackListener<String, PSIdentityError, Headers> listener) {
        // The raw token gets the Bearer scheme prefixed, so "abc" is sent as "Bearer abc".
        getIdentityApi().validateIdentityJwt("Bearer " + jwt).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    listener.onSuccess(String.valueOf(response.code()), null, response.headers());
                } else {
                    listener.onFailure("validateIdentityJWT", new PSIdentityError(response.message(), response.code()), response.headers());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                listener.onFailure("validateIdentityJWT", new PSIdentityError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }

    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout_interval, String base_url, PSNetworkCookieJar network_cookie_jar) {
        // Only the connect phase is bounded by timeout_interval, and read and write keep OkHttp's
        // default timeouts. OkHttp hands cookies from each reply to the jar and asks the jar for
        // cookies on every request.
        okhttp3.OkHttpClient mOkHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(timeout_interval, TimeUnit.SECONDS)
                .cookieJar(network_cookie_jar)
                .build();

        // The builder is returned unbuilt so that provideIdentityApi, or a test, can finish it.
        // Retrofit rejects a base_url whose path does not end in a slash, so a malformed URL
        // throws from the constructor.
        return new Retrofit.Builder()
                .baseUrl(base_url)
                .client(mOkHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson)); // Using GSONConverter factory
    }

    /* IDENTITY API */
    @VisibleForTesting
    public PSNetworkHelperIdentityDomainApi getIdentityApi() {
        return mIdentityApiService;
    }

    @VisibleForTesting
    public PSNetworkHelperIdentityDomainApi provideIdentityApi(Retrofit.Builder retrofit_builder) {
        // Retrofit creates a proxy of the interface whose methods become HTTP calls through the
        // annotations declared on it.
        return retrofit_builder
                .build()
                .create(PSNetworkHelperIdentityDomainApi.class);
    }

    @VisibleForTesting
    public void setIdentityApi(PSNetworkHelperIdentityDomainApi api_service) {
        // Replaces the service, which lets tests inject a fake or callers supply one when the
        // constructor skipped building it.
        mIdentityApiService = api_service;
    }
}
