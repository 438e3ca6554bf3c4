/*
 * Exposes attribution values by passing each query to the content delivery platform module given
 * at construction, read through getContentDeliveryPlatform. When that module is null, each query
 * returns an empty string without calling it. Otherwise the module's value is returned unchanged.
 */
package com.jalriria.playlinksdk.system.domain_logic.attribution;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;

public class PSDomainLogicAttributionImpl implements PSDomainLogicAttribution  {
	@VisibleForTesting
	public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;

	public PSDomainLogicAttributionImpl(@NonNull PSModuleContentDeliveryPlatform modulePlatform) {
		mContentDeliveryPlatform = modulePlatform;
	}

	@Override
	public String getVersion() {
		return "1.2.0.1377";
	}

	@Override
	public String attributionNetworkID() {
		String networkId = "";
		PSModuleContentDeliveryPlatform contentDeliveryPlatform = getContentDeliveryPlatform();
		if(contentDeliveryPlatform!=null){
			networkId = contentDeliveryPlatform.attributionNetworkID();
		}
		return networkId;
	}

	@Override
	public String attributionDeviceIdentifier() {
		String deviceIdentifier = "";
		PSModuleContentDeliveryPlatform contentDeliveryPlatform = getContentDeliveryPlatform();
		if(contentDeliveryPlatform!=null){
			deviceIdentifier = contentDeliveryPlatform.attributionDeviceIdentifier();
		}
		return deviceIdentifier;
	}

	/////////////////
	// GETTERS
	/////////////////
	@VisibleForTesting
	public PSModuleContentDeliveryPlatform getContentDeliveryPlatform() {
		return mContentDeliveryPlatform;
	}
}
