package com.jalriria.playlinksdk.exceptions;

/*
Base of the SDK's own exceptions. Unchecked, so callers catch it only where they handle it.
 */

public class PSException extends RuntimeException {

    public PSException() {
        super();
    }

    public PSException(String errorMessage) {
        super(errorMessage);
    }

    public PSException(String errorMessage, Throwable inner) {
        super(errorMessage, inner);
    }

    public PSException(Throwable inner) {
        super(inner);
    }
}
