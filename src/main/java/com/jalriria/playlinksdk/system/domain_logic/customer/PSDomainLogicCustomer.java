package com.jalriria.playlinksdk.system.domain_logic.customer;

import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Customer domain logic. It joins the shared domain-logic contract and the public customer API.
 */
public interface PSDomainLogicCustomer extends PSDomainLogic, PSDomainCustomer {
}
