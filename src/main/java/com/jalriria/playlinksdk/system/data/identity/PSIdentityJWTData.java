/*
 * Carries eight string values of an identity token, set through the constructor and read back
 * through getters; nothing here parses, decodes or validates them, and every field is also
 * publicly writable.
 */
package com.jalriria.playlinksdk.system.data.identity;

import androidx.annotation.VisibleForTesting;

public class PSIdentityJWTData {

	@VisibleForTesting
	public String alg;
	@VisibleForTesting
	public String type;
	@VisibleForTesting
	public String userID;
	@VisibleForTesting
	public String email;
	@VisibleForTesting
	public String identityProvider;
	@VisibleForTesting
	public String partnerApplicationId;
	@VisibleForTesting
	public String iat;
	@VisibleForTesting
	public String exp;

	/**
	 * Argument order differs from getter order, with type second and iat and exp last; every
	 * value, null included, is stored unchanged.
	 */
	public PSIdentityJWTData(String alg, String type, String userID, String email, String identityProvider,
		String partnerApplicationId, String iat, String exp) {
		this.alg = alg;
		this.type = type;
		this.userID = userID;
		this.email = email;
		this.identityProvider = identityProvider;
		this.partnerApplicationId = partnerApplicationId;
		this.iat = iat;
		this.exp = exp;
	}
	
	public String getAlg() {
		return alg;
	}


	public String getEmail() {
		return email;
	}


	public String getExp() {
		return exp;
	}


	public String getIat() {
		return iat;
	}


	public String getIdentityProvider() {
		return identityProvider;
	}


	public String getPartnerApplicationId() {
		return partnerApplicationId;
	}


	public String getType() {
		return type;
	}


	public String getUserID() {
		return userID;
	}
	
}
