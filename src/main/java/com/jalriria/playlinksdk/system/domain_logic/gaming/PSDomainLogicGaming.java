package com.jalriria.playlinksdk.system.domain_logic.gaming;

import com.jalriria.playlinksdk.api.PSDomainGaming;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Gaming domain logic. It joins the shared domain-logic contract and the public gaming API.
 */
public interface PSDomainLogicGaming extends PSDomainLogic, PSDomainGaming {
}
