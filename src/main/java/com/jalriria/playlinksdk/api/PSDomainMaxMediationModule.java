package com.jalriria.playlinksdk.api;

/**
 * Max mediation module, an optional feature linked in when present
 */
public interface PSDomainMaxMediationModule {
}
