package com.jalriria.playlinksdk.api;

/**
 * Cross promotion module, an optional feature linked in when present
 */
public interface PSDomainCrossPromoModule {
}
