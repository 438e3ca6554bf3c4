package com.jalriria.playlinksdk.errors;

import androidx.annotation.VisibleForTesting;

/**
 * Class to provide info regarding what error occurred during Authentication
 */
public class PSAuthenticationError extends PSError {

    // -------------------------------------------------------------------------------------------
    // region Properties/Constants
    // -------------------------------------------------------------------------------------------

    /**
     * Holds the string value for description of an error happened in the auth process.
     */
    public static final String AUTH_ERROR = "auth process";

    /**
     * Error code for general error.
     */
    public static final int GENERAL_ERROR = 1001;

    /**
     * Error code for user not logged in.
     */
    public static final int USER_NOT_LOGGED_IN = 1003;

    /**
     * Error code for user not matching expected type.
     */
    public static final int USER_NOT_MATCHING_EXPECTED_TYPE = 1004;

    /**
     * Holds the integer value of activation error.
     */
    public static final int ACTIVATION_ERROR = 1002;

    /**
     * Holds the integer value of invalid credentials error.
     */
    public static final int INVALID_CREDENTIALS = 2002;

    /**
     *  Holds the integer value of missing credentials error.
     */
    public static final int MISSING_CREDENTIALS = 2001;

    /**
     * Holds the integer value of invalid credentials combination error.
     */
    public static final int INVALID_CREDENTIALS_COMBINATION = 2003;

    /**
     * Error code for third party general error.
     */
    public static final int THIRD_PARTY_GENERAL = -1001;

    /**
     * Error code for third party unknown error.
     */
    public static final int THIRD_PARTY_UNKNOWN = -1002;

    /**
     * Error code for third party activation error.
     */
    public static final int THIRD_PARTY_ACTIVATION = -1003;

    //
    // Internal property
    @VisibleForTesting
    public int mErrorCode;

    /**
     * Null unless a third-party error is passed to the three-argument constructor.
     */
    @VisibleForTesting
    public PSError.ThirdPartyError mThirdPartyError;

    // -------------------------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------------------
    // region Init methods
    // -------------------------------------------------------------------------------------------

    /**
     * Class init.
     */
    public PSAuthenticationError() {
        // Defaults to GENERAL_ERROR (1001) with no third-party error. The other single-purpose
        // constructors use the same default.
        super();
        mErrorCode = GENERAL_ERROR;
        mThirdPartyError = null;
    }

    /**
     * errorCode is stored as given. Any int is accepted, including values that match none of the
     * constants above.
     */
    public PSAuthenticationError(String debugMessage, int errorCode, PSError.ThirdPartyError thirdPartyError) {
        super(debugMessage);
        mErrorCode = errorCode;
        mThirdPartyError = thirdPartyError;
    }

    /**
     * Delegates with a null third-party error so that field assignment happens in one place.
     */
    public PSAuthenticationError(String debugMessage, int errorCode) {
        this(debugMessage, errorCode, null);
    }

    public PSAuthenticationError(String message) {
        super(message);
        mErrorCode = GENERAL_ERROR;
        mThirdPartyError = null;
    }

    /**
     * Throwable(Throwable) sets the message to cause.toString() when the cause is non-null. The
     * code still falls back to GENERAL_ERROR.
     */
    public PSAuthenticationError(Throwable cause) {
        super(cause);
        mErrorCode = GENERAL_ERROR;
        mThirdPartyError = null;
    }

    /**
     * Keeps both the message and the cause, and the code is GENERAL_ERROR.
     */
    public PSAuthenticationError(String message, Throwable cause) {
        super(message, cause);
        mErrorCode = GENERAL_ERROR;
        mThirdPartyError = null;
    }

    // -------------------------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------------------
    // region Accessors/Mutators
    // -------------------------------------------------------------------------------------------

    /**
     * Accessor for the error code.
     * @return the error code value.
     */
    public int getErrorCode() { return mErrorCode; }

    /**
     * Accessor for the thirdPartyError.
     * @return The thirdPartyError instance.
     */
    public PSError.ThirdPartyError getThirdPartyError() { return mThirdPartyError; }

    // -------------------------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------------------------
}
