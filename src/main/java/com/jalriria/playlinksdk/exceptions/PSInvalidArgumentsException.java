/*
 * Exception for rejected method arguments that carries a numeric error code. The code defaults to
 * INVALID_ARGUMENT, and only the constructor taking a code replaces it.
 */
package com.jalriria.playlinksdk.exceptions;

import androidx.annotation.VisibleForTesting;

/*
Thrown when a method is called with invalid arguments
 */

public class PSInvalidArgumentsException extends PSException {
    
    public static final int INVALID_ARGUMENT = 3001;
    public static final int NULL_VALUE_ERROR = 3002;

    /**
     * Public and mutable so tests can set it directly; every constructor except the one taking
     * nErrorCode leaves it at 3001.
     */
    @VisibleForTesting
    public int mErrorCode = INVALID_ARGUMENT;

    public int getErrorCode() {
        return mErrorCode;
    }

    public PSInvalidArgumentsException() {
        super();
    }

    public PSInvalidArgumentsException(String errorMessage) {
        super(errorMessage);
    }

    public PSInvalidArgumentsException(String errorMessage, Throwable inner) {
       
        super(errorMessage, inner);
    }

    public PSInvalidArgumentsException(Throwable inner) {
        super(inner);
    }

    public PSInvalidArgumentsException(String errorMessage, int nErrorCode) {
        super(errorMessage);
        mErrorCode = nErrorCode;
    }
}
