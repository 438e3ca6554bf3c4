package com.jalriria.playlinksdk.system.domain_logic.advertisement;

import com.jalriria.playlinksdk.api.PSDomainAdvertisement;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Advertisement domain logic. It joins the shared domain-logic contract and the public advertisement API.
 */
public interface PSDomainLogicAdvertisement extends PSDomainLogic, PSDomainAdvertisement {
}
