package com.jalriria.playlinksdk.system.domain_logic.my_vip;

import com.jalriria.playlinksdk.api.PSDomainMyVIP;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * MyVIP domain logic. It joins the shared domain-logic contract and the public myVIP API.
 */
public interface PSDomainLogicMyVIP extends PSDomainLogic, PSDomainMyVIP {
}
