/*
 * Extends the base event with a logged-in flag that is false until setIsUserLogged changes it.
 */
package com.jalriria.playlinksdk.system.events;

import androidx.annotation.VisibleForTesting;

import java.util.Date;

public class PSUserStateEvent extends PSEvent {

    @VisibleForTesting
    public boolean mIsUserLogged;

    public PSUserStateEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    public boolean getIsUserLogged() {
        return mIsUserLogged;
    }


    public void setIsUserLogged(boolean isUserLogged) {
        this.mIsUserLogged = isUserLogged;
    }
}
