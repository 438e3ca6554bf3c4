// Stand-in for mParticle's messaging API (analytics, not rebuilt): push is enabled and disabled
// (no push service).
package com.mparticle.messaging;

public class MPMessagingAPI {

    public void enablePushNotifications(String senderId) {
    }

    public void disablePushNotifications() {
    }
}
