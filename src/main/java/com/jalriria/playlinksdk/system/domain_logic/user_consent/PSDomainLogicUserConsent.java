package com.jalriria.playlinksdk.system.domain_logic.user_consent;

import com.jalriria.playlinksdk.api.PSDomainUserConsent;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * User consent domain logic. It joins the shared domain-logic contract and the public user consent API.
 */
public interface PSDomainLogicUserConsent extends PSDomainLogic, PSDomainUserConsent {
}
