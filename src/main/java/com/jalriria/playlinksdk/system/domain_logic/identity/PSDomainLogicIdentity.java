package com.jalriria.playlinksdk.system.domain_logic.identity;

import com.jalriria.playlinksdk.api.PSDomainIdentity;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Identity domain logic. It joins the shared domain-logic contract and the public identity API.
 */
public interface PSDomainLogicIdentity extends PSDomainLogic, PSDomainIdentity {
}
