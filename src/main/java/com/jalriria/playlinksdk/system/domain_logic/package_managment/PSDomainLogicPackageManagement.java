package com.jalriria.playlinksdk.system.domain_logic.package_managment;

import com.jalriria.playlinksdk.api.PSDomainPackageManagement;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * Package management domain logic. It joins the shared domain-logic contract and the public package management API.
 */
public interface PSDomainLogicPackageManagement extends PSDomainLogic, PSDomainPackageManagement {
}
