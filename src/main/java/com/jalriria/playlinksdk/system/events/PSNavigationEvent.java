/*
 * Extends the base event with a screen name that is fixed at construction and can only be read
 * through getScreenName.
 */
package com.jalriria.playlinksdk.system.events;

import androidx.annotation.VisibleForTesting;

import java.util.Date;

public class PSNavigationEvent extends PSEvent {

    @VisibleForTesting
    public final String mScreenName;

    public PSNavigationEvent(final String name, final Date timestamp, final String screenName) {
        super(name, timestamp);
        mScreenName = screenName;
    }

    public String getScreenName() {
        return mScreenName;
    }
}
