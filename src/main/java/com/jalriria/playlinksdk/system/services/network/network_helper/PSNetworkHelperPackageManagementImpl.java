package com.jalriria.playlinksdk.system.services.network.network_helper;

import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalriria.playlinksdk.system.enums.PSNetworkDomain;
import com.jalriria.playlinksdk.system.services.cookie_jar.PSNetworkCookieJar;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkCallbackListener;
import com.jalriria.playlinksdk.system.services.network.network_helper.api.PSNetworkHelperPackageManagementApi;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.apk.PSPackageManagementVersionCheckModel;

import java.util.concurrent.TimeUnit;

import s9.b_2;
import s9.d_2;
import s9.w_2;
import s9.x_2;

public class PSNetworkHelperPackageManagementImpl implements PSNetworkHelper {
    @VisibleForTesting
    public PSNetworkHelperPackageManagementApi mApkApiService;

    public PSNetworkHelperPackageManagementImpl(String base_url, PSNetworkDomain network_domain, PSNetworkCookieJar network_cookie_jar) 
    {
        // The default timeout is 10 seconds.
        this(base_url, network_domain, 10, network_cookie_jar);
    }

    public PSNetworkHelperPackageManagementImpl(String base_url, PSNetworkDomain network_domain, long timeout_interval, PSNetworkCookieJar network_cookie_jar)
    {
        // The API service is built only for the PackageManagement domain. Otherwise mApkApiService
        // stays null until setPackageApi is called, and getVersion reads it through
        // getPackageManagementApi.
        if (network_domain == PSNetworkDomain.PackageManagement) {
            // Only @Expose-marked fields of the version model are filled in from the response.
            Gson mGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            setPackageApi(provideApkApi(provideRetrofitBuilder(mGson, timeout_interval, base_url, network_cookie_jar)));
        }
    }

    @Override
    public void getVersion(String product_name, String build_number, String platform_name, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> listener) {
        getPackageManagementApi().getApkVersion(product_name, build_number, platform_name).u(new d_2<PSPackageManagementVersionCheckModel>() {
            @Override
            public void onResponse(b_2<PSPackageManagementVersionCheckModel> call, w_2<PSPackageManagementVersionCheckModel> response) {

                if (response.f()) {
                    // Unlike the other helpers, the parsed body goes in the third argument and the
                    // first holds the response value as text.
                    listener.onSuccess(String.valueOf(response.b()), null, response.a());
                } else {
                    // On a failed response the third argument is always null, so any body is not
                    // passed on.
                    listener.onFailure(response.g(), String.valueOf(response.b()), null);
                }
            }

            @Override
            public void onFailure(b_2<PSPackageManagementVersionCheckModel> call, Throwable t) {
                // getLocalizedMessage returns getMessage unless the Throwable subclass overrides
                // it. Both arguments are therefore usually the same text, and both are null when
                // the throwable has no message.
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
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

    /* APK API */
    @VisibleForTesting
    public PSNetworkHelperPackageManagementApi getPackageManagementApi() {
        return mApkApiService;
    }

    @VisibleForTesting
    public PSNetworkHelperPackageManagementApi provideApkApi(x_2.b_2 retrofit_builder) {
        return retrofit_builder
                .e()
                .b(PSNetworkHelperPackageManagementApi.class);
    }

    @VisibleForTesting
    public void setPackageApi(PSNetworkHelperPackageManagementApi api_service) {
        mApkApiService = api_service;
    }
}
