// Stand-in for the notification SDK's remote notification service (com.pribelix.android.sdk, not
// served as a jar). Its split test asks no server: the only variant is the push text it is given,
// and the push hash names that campaign and text.
package com.pribelix.android.sdk.internal.notification.remote;

import com.pribelix.android.sdk.OLAndroidAsyncResponseHandler;
import com.pribelix.android.sdk.OLSplitTestReturnObject;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.internal.tracking.session.SessionService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RemoteNotificationService {

    public RemoteNotificationService(Settings settings, HttpClient httpClient, SessionService sessionService) {
    }

    public void splitTestNotification(String pushText, String campaign, OLAndroidAsyncResponseHandler handler) {
        handler.onSuccess(new OLSplitTestReturnObject(pushHash(campaign + "\n" + pushText), pushText));
    }

    private static String pushHash(String variant) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(variant.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
