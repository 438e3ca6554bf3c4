package com.jalriria.playlinksdk.system.domain_logic.notifications;

import com.jalriria.playlinksdk.api.PSDomainNotifications;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Notifications domain logic. It joins the shared domain-logic contract and the public notifications API.
 */
public interface PSDomainLogicNotifications extends PSDomainLogic, PSDomainNotifications {
}
