/*
 * Wraps a development test endpoint behind one asynchronous call and is built the same way as the
 * other helpers. The constructor creates an OkHttp client with a cookie jar and connect timeout,
 * then a Retrofit builder with a Gson converter limited to @Expose fields, and stores the
 * generated service. developmentCall reads that service back, enqueues a fixed request and reports
 * either the parsed model or the failure to the listener.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperDevelopmentApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.development.DevelopmentModel;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperImpl implements PSNetworkHelper {
    @VisibleForTesting
    public PSNetworkHelperDevelopmentApi mDevelopmentApiService;

    public PSNetworkHelperImpl(String base_url, PSNetworkDomain network_domain, PSNetworkCookieJar network_cookie_jar) 
    {
        this(base_url, network_domain, 10, network_cookie_jar);
    }

    public PSNetworkHelperImpl(String base_url, PSNetworkDomain network_domain, long timeout_interval, PSNetworkCookieJar network_cookie_jar) 
    {
        // Only the Development domain builds the service; otherwise mDevelopmentApiService stays
        // null until setDevelopmentApi is called.
        if (network_domain == PSNetworkDomain.Development) {
            Gson mGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            setDevelopmentApi(provideDevelopmentApi(provideRetrofitBuilder(mGson, timeout_interval, base_url, network_cookie_jar)));
        }
    }

    @Override
    public void developmentCall(PSNetworkCallbackListener<DevelopmentModel, String, Headers> listener) {
        // Every request passes the fixed argument 1.
        getDevelopmentApi().getPostData(1).enqueue(new Callback<DevelopmentModel>() {
            @Override
            public void onResponse(@NonNull Call<DevelopmentModel> call, @NonNull Response<DevelopmentModel> response) {
                if (response.isSuccessful()) {
                    // The body can be null even on a 2xx reply and is passed on as is; the second
                    // argument is always the string "none".
                    listener.onSuccess(response.body(), "none", response.headers());
                } else {
                    // A failure has no model, so the first argument is null and the HTTP status is
                    // passed as a string, e.g. 404 becomes "404".
                    listener.onFailure(null, String.valueOf(response.code()), response.headers());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DevelopmentModel> call, @NonNull Throwable t) {
                // No reply arrived, so the exception's localized message is passed with null
                // headers.
                listener.onFailure(null, t.getLocalizedMessage(), null);
            }
        });
    }

    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout_interval, String base_url, PSNetworkCookieJar network_cookie_jar) {
        // Only connecting is bounded by timeout_interval, and cookies pass to and from the
        // supplied jar.
        okhttp3.OkHttpClient mOkHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(timeout_interval, TimeUnit.SECONDS)
                .cookieJar(network_cookie_jar)
                .build();

        return new Retrofit.Builder()
                .baseUrl(base_url)
                .client(mOkHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson)); // Using GSONConverter factory
    }

    /* DEVELOPMENT API */
    @VisibleForTesting
    public PSNetworkHelperDevelopmentApi getDevelopmentApi() {
        return mDevelopmentApiService;
    }

    @VisibleForTesting
    public PSNetworkHelperDevelopmentApi provideDevelopmentApi(Retrofit.Builder retrofit_builder) {
        return retrofit_builder
                .build()
                .create(PSNetworkHelperDevelopmentApi.class);
    }

    @VisibleForTesting
    public void setDevelopmentApi(PSNetworkHelperDevelopmentApi api_service) {
        mDevelopmentApiService = api_service;
    }
}
