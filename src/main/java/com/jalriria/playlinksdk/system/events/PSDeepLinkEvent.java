/*
 * Extends the base event with the Intent and string payload of a deep link; both stay null until
 * their setters run.
 */
package com.jalriria.playlinksdk.system.events;

import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import java.util.Date;
import java.util.HashMap;

public class PSDeepLinkEvent extends PSEvent {

    @VisibleForTesting
    public Intent mNotificationIntent;

    @VisibleForTesting
    public HashMap<String, String> mNotificationPayload;

    /**
     * Delegates to the two-argument constructor with a fixed event name and the current time, so
     * each instance is stamped when it is created.
     */
    public PSDeepLinkEvent() {
        this("SDK Deep Link payload", new Date());
    }

    public Intent getNotificationIntent() {
        return mNotificationIntent;
    }

    public HashMap<String, String> getNotificationPayload() {
        return mNotificationPayload;
    }

    public void setNotificationIntent(Intent notificationIntent) {
        this.mNotificationIntent = notificationIntent;
    }

    public void setNotificationPayload(HashMap<String, String> notificationPayload) {
        this.mNotificationPayload = notificationPayload;
    }

    public PSDeepLinkEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }
}
