/*
 * Extends the base event with one optional tag string, which stays null until setTag or a direct
 * field write assigns it.
 */
package com.jalriria.playlinksdk.system.events;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Date;

public class PSCustomerEvent extends PSEvent {
    @Nullable
    @VisibleForTesting
    public String mTag;

    public PSCustomerEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    @Nullable
    public String getTag() {
        return mTag;
    }

    public void setTag(final String tag) {
        mTag = tag;
    }
}
