package com.jalriria.playlinksdk.system.domain_logic.app_information;

import com.jalriria.playlinksdk.PlayLinkSDK;
import com.jalriria.playlinksdk.system.data.appinformation.PSAppInstallationInfo;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogic;

/**
 * App information domain logic: the installation listener and what it tells of this install.
 */
public interface PSDomainLogicAppInformation extends PSDomainLogic {
	PlayLinkSDK.InstallationListener getAppInformationListener();
	void setAppInformationListener(PlayLinkSDK.InstallationListener listener);
	PSAppInstallationInfo getAppInstallationInformation();
	void updateAppInstallationInformation();
}
