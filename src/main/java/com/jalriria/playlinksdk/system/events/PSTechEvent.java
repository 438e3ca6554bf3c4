/*
 * Extends the base event with an activation options object, which is null until
 * setActivationOptions stores the reference it is given.
 */
package com.jalriria.playlinksdk.system.events;

import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.configuration.PSActivationOptions;

import java.util.Date;

public class PSTechEvent extends PSEvent {

    @VisibleForTesting
    public PSActivationOptions mActivationOptions;

    public PSTechEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }

    public PSActivationOptions getActivationOptions() {
        return mActivationOptions;
    }


    public void setActivationOptions(PSActivationOptions activationOptions) {
        this.mActivationOptions = activationOptions;
    }
}
