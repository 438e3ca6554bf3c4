/*
 * Action event type with no members of its own beyond PSEvent's.
 */
package com.jalriria.playlinksdk.system.events;

import java.util.Date;

public class PSActionEvent extends PSEvent {

    public PSActionEvent(final String name, final Date timestamp) {
        super(name, timestamp);
    }
}
