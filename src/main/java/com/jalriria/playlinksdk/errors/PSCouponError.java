package com.jalriria.playlinksdk.errors;

import androidx.annotation.VisibleForTesting;

/**
 * Error raised by coupon calls and tagged with VALIDATE_COUPON or REDEEM_COUPON. The code is
 * stored as given, so the 4000-range coupon constants in PSError are not enforced here.
 */
public class PSCouponError extends PSError {

    // -------------------------------------------------------------------------------------------
    // region Properties/Constants
    // -------------------------------------------------------------------------------------------

    /**
     * Holds string value as a tag for validateCoupon
     */
    public static final String VALIDATE_COUPON = "validateCoupon";

    /**
     * Holds string value as a tag for redeemCoupon
     */
    public static final String REDEEM_COUPON = "redeemCoupon";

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
    public PSCouponError(String debugMessage, int errorCode) {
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
    public PSCouponError(String debugMessage, int errorCode, PSError.ThirdPartyError thirdPartyError) {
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
