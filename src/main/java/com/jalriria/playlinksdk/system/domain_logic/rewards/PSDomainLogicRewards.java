package com.jalriria.playlinksdk.system.domain_logic.rewards;

import com.jalriria.playlinksdk.api.PSDomainRewards;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Rewards domain logic. It joins the shared domain-logic contract and the public rewards API.
 */
public interface PSDomainLogicRewards extends PSDomainLogic, PSDomainRewards {
}
