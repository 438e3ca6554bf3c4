package com.jalriria.playlinksdk.system.domain_logic;

/**
 * What every domain logic shares.
 */
public interface PSDomainLogic {
	String getVersion();
}
