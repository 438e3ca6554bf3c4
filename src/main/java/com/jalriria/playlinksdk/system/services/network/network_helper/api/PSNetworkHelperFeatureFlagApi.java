package com.jalriria.playlinksdk.system.services.network.network_helper.api;

import com.jalriria.playlinksdk.system.services.network.network_helper.data.feature_flag.PSSdkEventsFilterDataModel;

import s9.b_2;

import v9.f;

/**
 * Network helper api request class for the feature flag api
 */
public interface PSNetworkHelperFeatureFlagApi {

    /**
     * Get the list of event filters from SDK.
     * @return list of filter events
     */
    @f( "featureflags/sdkevents/filters" )
    b_2<PSSdkEventsFilterDataModel> getEventFilters();
}
