// Stand-in for the notification SDK's session tracking (com.pribelix.android.sdk, not served as a jar;
// analytics are not rebuilt): only built and handed on by the portal, so it holds nothing.
package com.pribelix.android.sdk.internal.tracking.session;

import com.pribelix.android.sdk.internal.content.interstitial.InterstitialService;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.settings.Settings;

public class SessionService {

    public SessionService(Settings settings, HttpClient httpClient, InterstitialService interstitialService) {
    }
}
