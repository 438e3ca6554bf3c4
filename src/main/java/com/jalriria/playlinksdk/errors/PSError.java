package com.jalriria.playlinksdk.errors;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;

/**
 * Base class for all error types.
 */
public class PSError extends Throwable {

    // -------------------------------------------------------------------------------------------
    // region Identity Related Error Constants
    // -------------------------------------------------------------------------------------------

    /**
     * Holds static integer value for validate email unexpected error from the identity api.
     */
    public static final int VALIDATE_EMAIL_UNEXPECTED_ERROR = 3005;

    /**
     * Holds static integer value for invalid email address error from the identity api.
     */
    public static final int INVALID_EMAIL_ADDRESS = 3000;

    /**
     * Holds static integer value for otp has not been expired error from the identity api.
     */
    public static final int OTP_HAS_NOT_BEEN_EXPIRED = 3001;

    /**
     * Holds static integer value for identify by email unexpected error from the identity api.
     */
    public static final int IDENTIFY_BY_EMAIL_UNEXPECTED_ERROR = 3002;

    /**
     * Holds static integer value for invalid otp code error from the identity api.
     */
    public static final int INVALID_OTP_CODE = 3003;

    /**
     * Holds static integer value for otp not matching error from the identity api.
     */
    public static final int OTP_NOT_MATCHING = 3004;

    /**
     * Holds static integer value for no token in validate identity error from the identity api.
     */
    public static final int VALIDATE_IDENTITY_NO_TOKEN_ERROR = 3006;

    /**
     * Holds static integer value for token has expired error from the identity api
     */
    public static final int VALIDATE_IDENTITY_TOKEN_HAS_EXPIRED = 3007;

    /**
     * Holds static integer value for invalid token error from the identity api.
     */
    public static final int VALIDATE_IDENTITY_INVALID_TOKEN = 3008;

    /**
     * Holds static integer value for unexpected error from the identity api.
     */
    public static final int VALIDATE_IDENTITY_UNEXPECTED_ERROR = 3009;

    // -------------------------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------------------------

    // -------------------------------------------------------------------------------------------
    // region Coupon Related Error Constants
    // -------------------------------------------------------------------------------------------

    /**
     * Holds static integer value for coupon not found error from the coupon api.
     */
    public static final int VALIDATE_COUPON_COUPON_NOT_FOUND = 4000;

    /**
     * Holds static integer value for coupon not valid error from the coupon api.
     */
    public static final int VALIDATE_COUPON_COUPON_NOT_VALID = 4001;

    /**
     * Holds static integer value for unexpected error from the coupon api.
     */
    public static final int VALIDATE_COUPON_UNEXPECTED_ERROR = 4002;

    /**
     * Holds static integer value for user auth error from the coupon api.
     */
    public static final int VALIDATE_COUPON_USER_NOT_AUTH_ERROR = 4006;

    /**
     * Holds static integer value for unexpected error from the coupon api.
     */
    public static final int REDEEM_COUPON_UNEXPECTED_ERROR = 4005;

    /**
     * Holds static integer value for redemption error from the coupon api.
     */
    public static final int REDEEM_COUPON_FAILED_REDEMPTION_ERROR = 4009;

    /**
     * Holds static integer value for coupon is not valid error from the coupon api.
     */
    public static final int REDEEM_COUPON_IS_NOT_VALID_ERROR = 4008;

    /**
     * Holds static integer value for user auth error from the coupon api.
     */
    public static final int REDEEM_COUPON_USER_NOT_AUTH_ERROR = 4007;

    // -------------------------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------------------------

    /**
     * Class init.
     */
    public PSError() {
         // No message and no cause, so both getMessage() and getCause() return null.
         super();
    }

    public PSError(String message) {
        super(message);
    }

    public PSError(String message, Throwable cause) {
        super(message, cause);
    }

    public PSError(Throwable cause) {
        super(cause);
    }

    // -------------------------------------------------------------------------------------------
    // region ThirdPartyError Class
    // -------------------------------------------------------------------------------------------

    public static class ThirdPartyError {

        /**
         * A code reported by the third party, kept separate from the SDK's own error code.
         */
        @VisibleForTesting
        public int mErrorCode;

        /**
         * No constructor leaves this null, because a null list is replaced with an empty one.
         */
        @VisibleForTesting
        public ArrayList<ErrorInfo> mErrorInfos;

        /**
         * An immutable code and message pair. Both fields are final and marked non-null.
         */
        public static class ErrorInfo {
            @NonNull public final String code;
            @NonNull public final String message;
            public ErrorInfo(@NonNull String code, @NonNull String message) {
                this.code = code;
                this.message = message;
            }
        }

        public ThirdPartyError(int errorCode) {
            // The cast selects the single-ErrorInfo overload. A bare null would be ambiguous
            // against the ArrayList overload and would not compile.
            this(errorCode, (ErrorInfo) null);
        }

        public ThirdPartyError(int errorCode, ErrorInfo errorInfo) {
            // Starts from a fresh list, and addErrorInfo skips null, so ThirdPartyError(code) ends
            // with an empty list.
            this(errorCode, new ArrayList<ErrorInfo>());
            addErrorInfo(errorInfo);
        }

        public ThirdPartyError(int errorCode, ArrayList<ErrorInfo> errorInfos) {
            mErrorCode = errorCode;
            // A null list becomes an empty one. A non-null list is kept as is, not copied, so the
            // caller's later changes appear here.
            if (errorInfos == null) {
                mErrorInfos = new ArrayList<>();
            } else {
                mErrorInfos = errorInfos;
            }
        }

        public void addErrorInfo(ArrayList<ErrorInfo> errorInfos) {
            // A null or empty list adds nothing. Null entries inside the list are skipped by the
            // single-item overload.
            if (errorInfos != null && !errorInfos.isEmpty()) {
                for (ErrorInfo errorInfo : errorInfos) {
                    addErrorInfo(errorInfo);
                }
            }
        }

        public void addErrorInfo(ErrorInfo errorInfo) {
            if (errorInfo != null) {
                // Entries are appended in order, and duplicates are not filtered.
                mErrorInfos.add(errorInfo);
            }
        }

        public ArrayList<ErrorInfo> getErrorInfos() {
            // Returns the internal list itself, so changes made by the caller affect this error.
            return mErrorInfos;
        }
    }

    // -------------------------------------------------------------------------------------------
    // endregion
    // -------------------------------------------------------------------------------------------
}
