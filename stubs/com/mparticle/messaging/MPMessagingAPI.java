// Stand-in for mParticle's messaging API (analytics, not rebuilt): keeps the push sender id while
// push notifications are enabled.
package com.mparticle.messaging;

public class MPMessagingAPI {

    private volatile String senderId;

    public void enablePushNotifications(String senderId) {
        this.senderId = senderId;
    }

    public void disablePushNotifications() {
        senderId = null;
    }

    /** The sender id push is enabled for, or null while disabled. */
    public String getSenderId() {
        return senderId;
    }
}
