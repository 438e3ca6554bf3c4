package com.jalriria.playlinksdk.stubs;

import com.jalriria.playlinksdk.api.PSDomainCrossPromoModule;

/**
 * Stands for the cross promo feature while it is not linked in or the SDK is not initialized.
 */
public class StubCrossPromo implements PSDomainCrossPromoModule {
}
