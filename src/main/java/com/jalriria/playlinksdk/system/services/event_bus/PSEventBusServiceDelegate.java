package com.jalriria.playlinksdk.system.services.event_bus;

/**
 * Supplies the user part of the keys under which the event bus records limited events.
 */
public interface PSEventBusServiceDelegate {

    String getStorageUserID();
}
