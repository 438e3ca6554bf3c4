package com.jalriria.playlinksdk.system.domain_logic.ecommerce;

import com.jalriria.playlinksdk.api.PSDomainECommerce;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * ECommerce domain logic. It joins the shared domain-logic contract and the public eCommerce API.
 */
public interface PSDomainLogicECommerce extends PSDomainLogic, PSDomainECommerce {
}
