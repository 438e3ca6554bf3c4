/*
 * Bundles one attribution outcome: a required kit id plus an optional link and JSON parameter
 * object; the constructor stores all three references and the getters return them as they are.
 */
package com.jalriria.playlinksdk.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

public class PSAttributionResult {
	@NonNull
	@VisibleForTesting
	public String mKitId;

	@Nullable
	@VisibleForTesting
	public String mLink;

	@Nullable
	@VisibleForTesting
	public JSONObject mParameters;
	
	/**
	 * The nullness annotations are the only guard; nothing checks the arguments at runtime.
	 */
	public PSAttributionResult(@NonNull String kitId, @Nullable String link, @Nullable JSONObject parameters) {
		
		this.mKitId = kitId;
		this.mLink = link;
		this.mParameters = parameters;
	}

	@NonNull
	public String getKitId() {
		return this.mKitId;
	}
	
	@Nullable
	public String getLink() {
		return mLink;
	}

	@Nullable
	public JSONObject getParameters() {
		return mParameters;
	}
}
