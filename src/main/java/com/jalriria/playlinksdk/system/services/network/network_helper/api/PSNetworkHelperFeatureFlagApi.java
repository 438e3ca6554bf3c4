package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;

import retrofit2.Call;

import retrofit2.http.GET;

/**
 * Network helper api request class for the feature flag api
 */
public interface PSNetworkHelperFeatureFlagApi {

    /**
     * Get the list of event filters from SDK.
     * @return list of filter events
     */
    @GET( "featureflags/sdkevents/filters" )
    Call<PSSdkEventsFilterDataModel> getEventFilters();
}
