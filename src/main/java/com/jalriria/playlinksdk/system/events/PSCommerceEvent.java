/*
 * Commerce event type; name and timestamp go straight to PSEvent.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

public class PSCommerceEvent extends PSEvent {

    public PSCommerceEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }
}
