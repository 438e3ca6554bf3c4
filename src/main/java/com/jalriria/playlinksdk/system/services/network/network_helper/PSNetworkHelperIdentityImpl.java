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

import q8.s_2;

import s9.b_2;
import s9.d_2;
import s9.w_2;
import s9.x_2;

/**
 * Helper for the Identity domain. Each call is asynchronous and reports through the listener.
 * Failures are tagged with a fixed call name as the first argument.
 */
public class PSNetworkHelperIdentityImpl implements PSNetworkHelper {
    @VisibleForTesting
    public PSNetworkHelperIdentityDomainApi mIdentityApiService;

    public PSNetworkHelperIdentityImpl(String base_url, PSNetworkDomain network_domain, PSNetworkCookieJar network_cookie_jar) 
    {
        // The default timeout is 10, applied in seconds by provideRetrofitBuilder.
        this(base_url, network_domain, 10, network_cookie_jar);
    }

    public PSNetworkHelperIdentityImpl(String base_url, PSNetworkDomain network_domain, long timeout_interval, PSNetworkCookieJar network_cookie_jar) 
    {
        // The API service is built only for the Identity domain. For any other domain
        // mIdentityApiService stays null until setIdentityApi is called, and every call below
        // reads it through getIdentityApi.
        if (network_domain == PSNetworkDomain.Identity) {
            // Only fields marked with Gson's @Expose are read or written. Unmarked fields in
            // request and response models are skipped.
            Gson mGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            setIdentityApi(provideIdentityApi(provideRetrofitBuilder(mGson, timeout_interval, base_url, network_cookie_jar)));
        }
    }

    @Override
    public void identityByEmailNetworkCall(String email, PSNetworkCallbackListener<String, PSIdentityError, s_2> listener) {
        getIdentityApi().setIdentityEmail(email).u(new d_2<Void>() {
            @Override
            public void onResponse(@NonNull b_2<Void> call, @NonNull w_2<Void> response) {
                if (response.f()) {
                    listener.onSuccess(String.valueOf(response.b()), null, response.e());
                } else {
                    listener.onFailure("identifyEmail", new PSIdentityError(response.g(), response.b()), response.e());
                }
            }

            @Override
            public void onFailure(@NonNull b_2<Void> call, @NonNull Throwable t) {
                // Every failure that reaches this callback reports code 1001 and a null third
                // value, whatever the cause.
                listener.onFailure("identifyEmail", new PSIdentityError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }

    @Override
    public void validateEmailNetworkCall(String email, String verification_code, String device_id, PSNetworkCallbackListener<String, PSIdentityError, s_2> listener) {
        getIdentityApi().setValidateEmail(email, verification_code, device_id).u(new d_2<IdentityTokenModel>() {
            @Override
            public void onResponse(@NonNull b_2<IdentityTokenModel> call, @NonNull w_2<IdentityTokenModel> response) {
                if (response.f()) {
                    // If a successful response has a null body, neither listener callback fires,
                    // so the caller gets no answer for this call.
                    if (response.a() != null) {
                        listener.onSuccess(response.a().token, null, response.e());
                    }
                } else {
                    listener.onFailure("validateEmail", new PSIdentityError(response.g(), response.b()), response.e());
                }
            }

            @Override
            public void onFailure(@NonNull b_2<IdentityTokenModel> call, @NonNull Throwable t) {
                listener.onFailure("validateEmail", new PSIdentityError(t.getLocalizedMessage(), 1001), null);
            }
        });
    }

    @Override
    public void validateIdentityJWT(String jwt, PSNetworkCallbackListener<String, PSIdentityError, s_2> listener) {
        // The token is sent with the "Bearer " scheme prepended, so pass the bare JWT:
        // "abc.def.ghi" is sent as "Bearer abc.def.ghi". A null jwt is sent as the text "Bearer
        // null".
        getIdentityApi().validateIdentityJwt("Bearer " + jwt).u(new d_2<Void>() {
            @Override
            public void onResponse(@NonNull b_2<Void> call, @NonNull w_2<Void> response) {
                if (response.f()) {
                    listener.onSuccess(String.valueOf(response.b()), null, response.e());
                } else {
                    listener.onFailure("validateIdentityJWT", new PSIdentityError(response.g(), response.b()), response.e());
                }
            }

            @Override
            public void onFailure(@NonNull b_2<Void> call, @NonNull Throwable t) {
                listener.onFailure("validateIdentityJWT", new PSIdentityError(t.getLocalizedMessage(), 1001), null);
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

    /* IDENTITY API */
    @VisibleForTesting
    public PSNetworkHelperIdentityDomainApi getIdentityApi() {
        return mIdentityApiService;
    }

    @VisibleForTesting
    public PSNetworkHelperIdentityDomainApi provideIdentityApi(x_2.b_2 retrofit_builder) {
        return retrofit_builder
                .e()
                .b(PSNetworkHelperIdentityDomainApi.class);
    }

    @VisibleForTesting
    public void setIdentityApi(PSNetworkHelperIdentityDomainApi api_service) {
        mIdentityApiService = api_service;
    }
}
