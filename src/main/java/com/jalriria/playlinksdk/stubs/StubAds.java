package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainAdsModule;

/**
 * Stands for the rewarded ads feature while it is not linked in or the SDK is not initialized.
 */
public class StubAds implements PSDomainAdsModule {
}
