// Stand-in for the notification SDK's interstitial service (com.pribelix.android.sdk, not served as a
// jar): only built and handed on by the portal, so it holds nothing.
package com.pribelix.android.sdk.internal.content.interstitial;

import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.settings.Settings;

public class InterstitialService {

    public InterstitialService(Settings settings, HttpClient httpClient) {
    }
}
