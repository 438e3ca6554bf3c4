package com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation;

/**
 * Where a subscriber method runs.
 */
public enum ThreadMode {
    /**
     * Off the main thread: on the posting thread, unless that is the main thread, in which case
     * on the bus's single background thread, in posting order.
     */
    BACKGROUND
}
