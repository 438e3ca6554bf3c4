package com.jalriria.playlinksdk.system.domain_logic.attribution;

import com.jalriria.playlinksdk.api.PSDomainAttribution;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Attribution domain logic. It joins the shared domain-logic contract and the public attribution API.
 */
public interface PSDomainLogicAttribution extends PSDomainLogic, PSDomainAttribution {
}
