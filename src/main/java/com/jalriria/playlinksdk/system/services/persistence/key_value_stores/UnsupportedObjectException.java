package com.jalriria.playlinksdk.system.services.persistence.key_value_stores;

/**
 * Thrown by a store asked to keep a value of a type it cannot hold.
 */
public class UnsupportedObjectException extends RuntimeException {

    public UnsupportedObjectException(String message) {
        super(message);
    }
}
