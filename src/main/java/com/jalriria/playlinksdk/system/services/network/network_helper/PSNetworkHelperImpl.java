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

import q8.s_2;

import s9.b_2;
import s9.d_2;
import s9.w_2;
import s9.x_2;

public class PSNetworkHelperImpl implements PSNetworkHelper {
    @VisibleForTesting
    public PSNetworkHelperDevelopmentApi mDevelopmentApiService;

    public PSNetworkHelperImpl(String base_url, PSNetworkDomain network_domain, PSNetworkCookieJar network_cookie_jar) 
    {
        // The default timeout is 10 seconds.
        this(base_url, network_domain, 10, network_cookie_jar);
    }

    public PSNetworkHelperImpl(String base_url, PSNetworkDomain network_domain, long timeout_interval, PSNetworkCookieJar network_cookie_jar) 
    {
        // The API service is built only for the Development domain. Otherwise
        // mDevelopmentApiService stays null until setDevelopmentApi is called, and developmentCall
        // reads it through getDevelopmentApi.
        if (network_domain == PSNetworkDomain.Development) {
            Gson mGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            setDevelopmentApi(provideDevelopmentApi(provideRetrofitBuilder(mGson, timeout_interval, base_url, network_cookie_jar)));
        }
    }

    @Override
    public void developmentCall(PSNetworkCallbackListener<DevelopmentModel, String, s_2> listener) {
        // The argument is fixed at 1, so callers cannot choose which item is fetched.
        getDevelopmentApi().getPostData(1).u(new d_2<DevelopmentModel>() {
            @Override
            public void onResponse(@NonNull b_2<DevelopmentModel> call, @NonNull w_2<DevelopmentModel> response) {
                if (response.f()) {
                    // The body is passed on as is, so it may be null. The second argument is
                    // always the fixed text "none".
                    listener.onSuccess(response.a(), "none", response.e());
                } else {
                    // Failures never carry a first value. The second holds either the response
                    // value as text or, below, the throwable's message, which can be null.
                    listener.onFailure(null, String.valueOf(response.b()), response.e());
                }
            }

            @Override
            public void onFailure(@NonNull b_2<DevelopmentModel> call, @NonNull Throwable t) {
                listener.onFailure(null, t.getLocalizedMessage(), null);
            }
        });
    }

    @VisibleForTesting
    public x_2.b_2 provideRetrofitBuilder(Gson gson, long timeout_interval, String base_url, PSNetworkCookieJar network_cookie_jar) {
        q8.w_2 mOkHttpClient = new q8.w_2.a_2()
                .d(timeout_interval, TimeUnit.SECONDS)
                .f(network_cookie_jar)
                .b();

        return new x_2.b_2()
                .c(base_url)
                .g(mOkHttpClient)
                .b(u9.a_2.f(gson)); // Using GSONConverter factory
    }

    /* DEVELOPMENT API */
    @VisibleForTesting
    public PSNetworkHelperDevelopmentApi getDevelopmentApi() {
        return mDevelopmentApiService;
    }

    @VisibleForTesting
    public PSNetworkHelperDevelopmentApi provideDevelopmentApi(x_2.b_2 retrofit_builder) {
        return retrofit_builder
                .e()
                .b(PSNetworkHelperDevelopmentApi.class);
    }

    @VisibleForTesting
    public void setDevelopmentApi(PSNetworkHelperDevelopmentApi api_service) {
        mDevelopmentApiService = api_service;
    }
}
