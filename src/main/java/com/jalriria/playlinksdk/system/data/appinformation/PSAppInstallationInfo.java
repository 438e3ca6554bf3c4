/*
 * Holds the result of one install check: two flags that tell a new install from a reinstall, plus
 * the install date and the latest reinstall date, either of which may be null.
 */
package com.jalriria.playlinksdk.system.data.appinformation;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Date;

public class PSAppInstallationInfo {

	@Nullable
	@VisibleForTesting
	public Date installDate;

	@Nullable
	@VisibleForTesting
	public Date lastReinstallDate;

	@VisibleForTesting
	public boolean isNewInstall;

	@VisibleForTesting
	public boolean isReinstall;

	/**
	 * Arguments are stored as given with no consistency check, so both flags true or missing dates
	 * are accepted.
	 */
	public PSAppInstallationInfo(boolean isNewInstall, boolean isReinstall, @Nullable Date lastReinstallDate, @Nullable Date installDate) {
		this.isNewInstall = isNewInstall;
		this.isReinstall = isReinstall;
		this.lastReinstallDate = lastReinstallDate;
		this.installDate = installDate;
	}

	@Nullable
	public Date getInstallDate() {
		return installDate;
	}

	public boolean getIsNewInstall() {
		return isNewInstall;
	}

	public boolean getIsReinstall() {
		return isReinstall;
	}

	@Nullable
	public Date getLastReinstallDate() {
		return lastReinstallDate;
	}
}
