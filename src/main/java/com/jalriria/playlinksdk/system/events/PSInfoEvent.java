/*
 * Info event with one mutable flag, read through shouldUploadEvent, that starts as true for each
 * new instance.
 */
package com.jalriria.playlinksdk.system.events;

import androidx.annotation.VisibleForTesting;

import java.util.Date;

/**
 * Uploaded to analytics unless setShouldUploadEvent(false) is called.
 */
public class PSInfoEvent extends PSEvent {

    /**
     * Public for tests; other code uses the accessor pair, which reads and writes this same field.
     */
    @VisibleForTesting
    public boolean mShouldUploadEvent = true;

    public PSInfoEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    public boolean shouldUploadEvent() {
        return mShouldUploadEvent;
    }

    public void setShouldUploadEvent(boolean shouldUploadEvent) {
        mShouldUploadEvent = shouldUploadEvent;
    }
}
