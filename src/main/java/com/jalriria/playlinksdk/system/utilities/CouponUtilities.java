/*
 * Rewrites a coupon error from a validate or redeem request into a coupon error with a fixed
 * message, a domain code and a wrapped third-party error. The action string picks the table, and
 * the error's numeric status picks the row. Any status not listed, or any other action, returns
 * the same error object. In each rewritten case the original status (as a decimal string) and the
 * original message are kept inside the third-party error info, so that detail from the input is
 * carried along.
 */
package com.jalriria.playlinksdk.system.utilities;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSError;

public class CouponUtilities {

    // PSDomainLogicCouponErrorMaker
    public static PSCouponError PSDomainLogicCouponErrorMaker(String action, PSCouponError error) {

        // Every branch in both cases returns, so no case falls through. A null action throws
        // NullPointerException from the String switch.
        switch (action) {
            case "validateCoupon":

                // Validate table: 406 maps to third-party code 4001 and COUPON_NOT_VALID. Both 500
                // and 503 map to 4002 and the unexpected-error code, and 401 maps to 4006 and the
                // not-authorized code.
                if (error.getErrorCode() == 406) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4001, errorInfo);
                    return new PSCouponError("Coupon not valid", PSError.VALIDATE_COUPON_COUPON_NOT_VALID, thirdPartyError);

                } else if (error.getErrorCode() == 500) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4002, errorInfo);
                    return new PSCouponError("Unexpected error validating coupon", PSError.VALIDATE_COUPON_UNEXPECTED_ERROR, thirdPartyError);

                } else if (error.getErrorCode() == 503) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4002, errorInfo);
                    return new PSCouponError("Unexpected error validating coupon", PSError.VALIDATE_COUPON_UNEXPECTED_ERROR, thirdPartyError);

                } else if (error.getErrorCode() == 401) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4006, errorInfo);
                    return new PSCouponError("The user is not authorized", PSError.VALIDATE_COUPON_USER_NOT_AUTH_ERROR, thirdPartyError);

                } else {
                    // Unlisted statuses, such as 404, return the input error itself rather than a
                    // new one.
                    return error;
                }
            case "redeemCoupon":
                // Redeem table: 406 maps to 4008, both 500 and 503 map to 4005, 401 maps to 4007,
                // and 424 maps to 4009. 424 is handled only here, so a 424 from validation comes
                // back unchanged.
                if (error.getErrorCode() == 406) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4008, errorInfo);
                    return new PSCouponError("Failed to validate the coupon", PSError.REDEEM_COUPON_IS_NOT_VALID_ERROR, thirdPartyError);

                } else if (error.getErrorCode() == 500) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4005, errorInfo);
                    return new PSCouponError("Unexpected error redeeming coupon", PSError.REDEEM_COUPON_UNEXPECTED_ERROR, thirdPartyError);

                } else if (error.getErrorCode() == 503) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4005, errorInfo);
                    return new PSCouponError("Unexpected error redeeming coupon", PSError.REDEEM_COUPON_UNEXPECTED_ERROR, thirdPartyError);

                } else if (error.getErrorCode() == 401) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4007, errorInfo);
                    return new PSCouponError("The user is not authorized", PSError.REDEEM_COUPON_USER_NOT_AUTH_ERROR, thirdPartyError);

                } else if (error.getErrorCode() == 424) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4009, errorInfo);
                    return new PSCouponError("Failed to redeem the coupon", PSError.REDEEM_COUPON_FAILED_REDEMPTION_ERROR, thirdPartyError);

                } else {
                    return error;
                }
        }

        // Reached only for actions other than the two handled above.
        return error;
    }

}
