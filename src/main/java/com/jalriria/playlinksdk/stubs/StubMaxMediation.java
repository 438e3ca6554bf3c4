package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainMaxMediationModule;

/**
 * Stands for the max mediation feature while it is not linked in or the SDK is not initialized.
 */
public class StubMaxMediation implements PSDomainMaxMediationModule {
}
