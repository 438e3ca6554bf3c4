/*
 * Forwards push-notification activation and deactivation to PlayLinkSDK.notifications().
 */
package com.jalriria.playlinksdk;

import androidx.annotation.NonNull;

public class PlayLinkUnityProxyNotifications {
    /**
     * Both methods are package-private, so only code in com.jalriria.playlinksdk can reach them.
     */
    void activate(@NonNull String installId, @NonNull String refreshToken) {
        PlayLinkSDK.notifications().activate(installId, refreshToken);
    }

    void deactivate() {
        PlayLinkSDK.notifications().deactivate();
    }
}
