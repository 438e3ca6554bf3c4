package com.jalriria.playlinksdk.system.domain_logic.lifecycle_monitor;

import com.jalriria.playlinksdk.api.PSDomainLifecycleMonitor;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Lifecycle monitor domain logic. It joins the shared domain-logic contract and the public lifecycle monitor API.
 */
public interface PSDomainLogicLifecycleMonitor extends PSDomainLogic, PSDomainLifecycleMonitor {
}
