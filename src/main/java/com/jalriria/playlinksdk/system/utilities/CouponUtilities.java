package com.jalriria.playlinksdk.system.utilities;

import com.jalriria.playlinksdk.errors.PSCouponError;
import com.jalriria.playlinksdk.errors.PSError;

public class CouponUtilities {

    // PSDomainLogicCouponErrorMaker
    public static PSCouponError PSDomainLogicCouponErrorMaker(String action, PSCouponError error) {

        switch (action) {
            case "validateCoupon":

                if (error.getErrorCode() == 406) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4001, errorInfo);
                    return new PSCouponError("Coupon not valid", 4001, thirdPartyError);

                } else if (error.getErrorCode() == 500) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4002, errorInfo);
                    return new PSCouponError("Unexpected error validating coupon", 4002, thirdPartyError);

                } else if (error.getErrorCode() == 503) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4002, errorInfo);
                    return new PSCouponError("Unexpected error validating coupon", 4002, thirdPartyError);

                } else if (error.getErrorCode() == 401) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4006, errorInfo);
                    return new PSCouponError("The user is not authorized", 4006, thirdPartyError);

                } else {
                    return error;
                }
            case "redeemCoupon":
                if (error.getErrorCode() == 406) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4008, errorInfo);
                    return new PSCouponError("Failed to validate the coupon", 4008, thirdPartyError);

                } else if (error.getErrorCode() == 500) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4005, errorInfo);
                    return new PSCouponError("Unexpected error redeeming coupon", 4005, thirdPartyError);

                } else if (error.getErrorCode() == 503) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4005, errorInfo);
                    return new PSCouponError("Unexpected error redeeming coupon", 4005, thirdPartyError);

                } else if (error.getErrorCode() == 401) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4007, errorInfo);
                    return new PSCouponError("The user is not authorized", 4007, thirdPartyError);

                } else if (error.getErrorCode() == 424) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());
                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(4009, errorInfo);
                    return new PSCouponError("Failed to redeem the coupon", 4009, thirdPartyError);

                } else {
                    return error;
                }
        }

        return error;
    }

}
