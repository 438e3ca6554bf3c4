package com.jalriria.playlinksdk.errors;

import androidx.annotation.VisibleForTesting;

/**
 * Error raised by identity calls and tagged with VALIDATE_EMAIL, IDENTIFY_EMAIL or VALIDATE_JWT.
 * The code is stored as given, so the 3000–3009 identity constants in PSError are not enforced.
 */
public class PSIdentityError extends PSError {

    // -------------------------------------------------------------------------------------------
    // region Properties/Constants
    // -------------------------------------------------------------------------------------------

    /**
     * Holds string value for validate email tag.
     */
    public static final String VALIDATE_EMAIL = "validateEmail";

    /**
     * Holds string value for identify email tag.
     */
    public static final String IDENTIFY_EMAIL = "identifyEmail";

    /**
     * Holds string value for validate jwt token tag.
     */
    public static final String VALIDATE_JWT = "validateIdentityJWT";

    //
    // Internal properties
    @VisibleForTesting
    public int mErrorCode;

    /**
     * Null when built with the two-argument constructor, or when null is passed explicitly.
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
     * Class Initialize method with debugMessage String value and errorCode
     * @param debugMessage string message related to error
     * @param errorCode int error code
     */
    public PSIdentityError(String debugMessage, int errorCode) {
        // Delegates with a null third-party error so both constructors share a single
        // initialisation path.
        this(debugMessage, errorCode, null);
    }
    /**
     * Class Initialize method with debugMessage String value, errorCode and thirdPartyError
     * @param debugMessage string message related to error
     * @param errorCode int error code
     * @param thirdPartyError the third party error, may be null
     */
    public PSIdentityError(String debugMessage, int errorCode, PSError.ThirdPartyError thirdPartyError) {
        // debugMessage becomes the Throwable message, so getMessage() returns it. No cause is
        // recorded.
        super(debugMessage);
        mErrorCode = errorCode;
        mThirdPartyError = thirdPartyError;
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
