/*
 * Queries a package management service for version information about a product build on a
 * platform. The constructor builds an OkHttp client with a cookie jar and connect timeout, then a
 * Retrofit builder with a Gson converter limited to @Expose fields, and stores the generated
 * service. getVersion reads that service back, enqueues the request and reports either the parsed
 * version model or the failure to the listener. Unlike the other helpers, response headers are not
 * passed on.
 */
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PSNetworkHelperPackageManagementImpl implements PSNetworkHelper {
    @VisibleForTesting
    public PSNetworkHelperPackageManagementApi mApkApiService;

    public PSNetworkHelperPackageManagementImpl(String base_url, PSNetworkDomain network_domain, PSNetworkCookieJar network_cookie_jar) 
    {
        this(base_url, network_domain, 10, network_cookie_jar);
    }

    public PSNetworkHelperPackageManagementImpl(String base_url, PSNetworkDomain network_domain, long timeout_interval, PSNetworkCookieJar network_cookie_jar)
    {
        // Only the PackageManagement domain builds the service; otherwise mApkApiService stays
        // null until setPackageApi is called.
        if (network_domain == PSNetworkDomain.PackageManagement) {
            Gson mGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            setPackageApi(provideApkApi(provideRetrofitBuilder(mGson, timeout_interval, base_url, network_cookie_jar)));
        }
    }

    @Override
    public void getVersion(String product_name, String build_number, String platform_name, PSNetworkCallbackListener<String, String, PSPackageManagementVersionCheckModel> listener) {
        // The arguments are reordered for the service call: platform first, then product name and
        // build number.
        getPackageManagementApi().getApkVersion(platform_name, product_name, build_number).enqueue(new Callback<PSPackageManagementVersionCheckModel>() {
            @Override
            public void onResponse(Call<PSPackageManagementVersionCheckModel> call, Response<PSPackageManagementVersionCheckModel> response) {

                if (response.isSuccessful()) {
                    // Success passes the status code as a string, e.g. "200", along with the
                    // parsed model, which is null if the reply had no body.
                    listener.onSuccess(String.valueOf(response.code()), null, response.body());
                } else {
                    // A non-2xx reply passes the HTTP reason phrase and the status as a string,
                    // e.g. "Not Found" and "404", with no model.
                    listener.onFailure(response.message(), String.valueOf(response.code()), null);
                }
            }

            @Override
            public void onFailure(Call<PSPackageManagementVersionCheckModel> call, Throwable t) {
                // Both message arguments come from the exception, the localized one first, and
                // either can be null.
                listener.onFailure(t.getLocalizedMessage(), t.getMessage(), null);
            }
        });
    }

    @VisibleForTesting
    public Retrofit.Builder provideRetrofitBuilder(Gson gson, long timeout_interval, String base_url, PSNetworkCookieJar network_cookie_jar) {
        okhttp3.OkHttpClient mOkHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(timeout_interval, TimeUnit.SECONDS)
                .cookieJar(network_cookie_jar)
                .build();

        // Retrofit rejects a base_url whose path does not end in a slash, so a malformed URL
        // throws from the constructor.
        return new Retrofit.Builder()
                .baseUrl(base_url)
                .client(mOkHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson)); // Using GSONConverter factory
    }

    /* APK API */
    @VisibleForTesting
    public PSNetworkHelperPackageManagementApi getPackageManagementApi() {
        return mApkApiService;
    }

    @VisibleForTesting
    public PSNetworkHelperPackageManagementApi provideApkApi(Retrofit.Builder retrofit_builder) {
        return retrofit_builder
                .build()
                .create(PSNetworkHelperPackageManagementApi.class);
    }

    @VisibleForTesting
    public void setPackageApi(PSNetworkHelperPackageManagementApi api_service) {
        mApkApiService = api_service;
    }
}
