package com.jalriria.playlinksdk.api;

/**
 * Rewarded ads module, an optional feature linked in when present
 */
public interface PSDomainAdsModule {
}
