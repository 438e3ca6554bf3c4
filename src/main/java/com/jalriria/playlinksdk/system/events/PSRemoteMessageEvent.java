/*
 * Extends the base event with the string map of a remote message. The no-argument constructor uses
 * a fixed name and the current time, and the payload stays null until it is set.
 */
package com.jalriria.playlinksdk.system.events;

import androidx.annotation.VisibleForTesting;

import java.util.Date;
import java.util.Map;

public class PSRemoteMessageEvent extends PSEvent{

    @VisibleForTesting
    public Map<String, String> mRemoteMessagePayload;

    public PSRemoteMessageEvent() {
        this("SDK remote message payload", new Date());
    }

    public Map<String, String> getRemoteMessagePayload() {
        return mRemoteMessagePayload;
    }

    public void setRemoteMessagePayload(Map<String, String> remoteMessagePayload) {
        mRemoteMessagePayload = remoteMessagePayload;
    }

    public PSRemoteMessageEvent(String name, Date timestamp) {
        super(name, timestamp);
    }
}
