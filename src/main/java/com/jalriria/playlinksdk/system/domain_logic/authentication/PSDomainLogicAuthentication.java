/*
 * Declares the authentication domain contract, joining the shared domain-logic type with the
 * public authentication API. Activation takes required options and two optional listeners, the
 * credentials may be null, and three boolean queries report activation and initialization state.
 */
package com.jalriria.playlinksdk.system.domain_logic.authentication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.api.PSDomainAuthentication;
import com.jalriria.playlinksdk.configuration.PSActivationOptions;
import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

public interface PSDomainLogicAuthentication extends PSDomainLogic, PSDomainAuthentication {
	void activateWithOptionsAndStateListener(@NonNull PSActivationOptions options, @Nullable PlayLinkSDK.ActivationStateListener activationStateListener, @Nullable PlayLinkSDK.AttributionListener attributionListener);
	@Nullable
	PSUserIdentityCredentials getUserCredentials();
	boolean getActivationState();
	boolean isActivationInProgress();
	boolean wasInitialized();
}
