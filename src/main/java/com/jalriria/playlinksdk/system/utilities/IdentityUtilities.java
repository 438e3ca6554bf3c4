/*
 * Reads the claims of an identity JWT without checking its signature, decides from its exp claim
 * whether it has expired, checks email and OTP input format, and rewrites identity service errors
 * into domain errors. isJWTExpired relies on decodeJWT, which returns null for any token whose
 * claims it cannot fully parse, and treats that null as expired. In the error rewriter, an action
 * name and a numeric status pick a new error that wraps the original status and message. Anything
 * unmatched is returned unchanged.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Base64;

import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.errors.PSIdentityError;
import com.jalriria.playlinksdk.system.data.identity.PSIdentityJWTData;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class IdentityUtilities {

    // Decode a JWT
    public static PSIdentityJWTData decodeJWT(String JWTEncoded) {
        if (JWTEncoded == null) return null;

        // Decode the header and payload parts and split the text at the closing braces
        String[] parts = JWTEncoded.split("\\.", -1);
        // The -1 limit keeps empty trailing segments. Only the header and payload are decoded; the
        // signature segment is ignored. Invalid Base64 here makes decode throw before the try, so
        // that exception reaches the caller instead of becoming null.
        byte[] decodedBytes = Base64.decode(parts[0], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP | Base64.NO_CLOSE);
        // Header and payload text are joined into one string. A token with no dot contributes only
        // the header.
        String str = new String(decodedBytes) + (parts.length > 1 ? new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP | Base64.NO_CLOSE)) : "");
        // Splitting on "}" relies on both JSON objects being flat. split[0] is the header without
        // its closing brace and split[1] is the payload, which is why "}" is appended before each
        // parse.
        String[] split = str.split("\\}");

        PSIdentityJWTData jwtData = null;

        // Parse out the values
        try {

            // Decode header
            JSONObject headerJSON = new JSONObject(split[0] + "}");
            String headerAlgorithm = headerJSON.getString("alg");
            String headerType = headerJSON.getString("typ");

            // Decode payload
            JSONObject payloadJSON = new JSONObject(split[1] + "}");
            // getString throws when a claim is missing, so all eight values must be present or the
            // whole decode returns null. Numeric claims such as iat and exp come back as their
            // decimal text.
            String payloadUserID = payloadJSON.getString("userId");
            String payloadEmail = payloadJSON.getString("email");
            String payloadIdentityProvider = payloadJSON.getString("identityProvider");
            String payloadPartnerAppID = payloadJSON.getString("partnerApplicationId");
            String payloadIssuedAt = payloadJSON.getString("iat");
            String payloadExpiration = payloadJSON.getString("exp");

            // Format into data struct
            jwtData = new PSIdentityJWTData(headerAlgorithm, headerType, payloadUserID, payloadEmail, payloadIdentityProvider,
                    payloadPartnerAppID,payloadIssuedAt, payloadExpiration);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jwtData;
    }

    public static boolean isJWTExpired(String JWTEncoded) {

        if (JWTEncoded == null) return true;

        PSIdentityJWTData jwtData = decodeJWT(JWTEncoded);

        long currentUnixTimeStamp = System.currentTimeMillis() / 1000;

        // exp is in seconds and is compared with the current time cut to seconds: exp 1000 at now
        // 1000 is still valid, while at now 1001 it is expired. A non-numeric exp makes parseLong
        // throw.
        return (jwtData == null || Long.parseLong(jwtData.getExp()) < currentUnixTimeStamp);
    }

    //Validate Mail address
    public static boolean validateMailAddress(String mailAddress){
        if(mailAddress == null) return false;

        // Strings shorter than three characters are rejected before the regex is compiled.
        if (mailAddress.length() < 3){
            return false;
        }

        String regex = "^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,}$";
        return Pattern.compile(regex).matcher(mailAddress).matches();
    }


    public static boolean validateOtpCode(String otpCode){
        if(otpCode == null) return false;

        // Only the length is checked (4 or 5 characters), not the characters themselves, so "abcd"
        // passes.
        return otpCode.length() >= 4 && otpCode.length() <= 5;
    }

    // PSDomainLogicIdentityErrorMaker
    public static PSIdentityError PSDomainLogicIdentityErrorMaker(String action, PSIdentityError error) {

        // Each case returns on every branch, so there is no fall-through. A null action throws
        // NullPointerException.
        switch (action) {
            case "validateEmail":
                // validateEmail: 400 maps to 3003 and INVALID_OTP_CODE, 403 to 3004 and
                // OTP_NOT_MATCHING, and 500 to 3005 and the unexpected-error code.
                if (error.getErrorCode() == 400) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3003, errorInfo);
                    return new PSIdentityError("Invalid OTP code", PSError.INVALID_OTP_CODE, thirdPartyError);

                } else if (error.getErrorCode() == 403) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3004, errorInfo);
                    return new PSIdentityError("OTP code ,email and appID do not match", PSError.OTP_NOT_MATCHING, thirdPartyError);

                } else if (error.getErrorCode() == 500) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3005, errorInfo);
                    return new PSIdentityError("Unexpected error validating email", PSError.VALIDATE_EMAIL_UNEXPECTED_ERROR, thirdPartyError);

                } else {
                    return error;
                }
            case "identifyEmail":
                // identifyEmail: 400 maps to 3000 and INVALID_EMAIL_ADDRESS, and 500 to 3002.
                // Other statuses, including 403, pass through.
                if (error.getErrorCode() == 400) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3000, errorInfo);
                    return new PSIdentityError("Invalid email error", PSError.INVALID_EMAIL_ADDRESS, thirdPartyError);

                } else if (error.getErrorCode() == 500) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3002, errorInfo);
                    return new PSIdentityError("Unexpected error identifying email", PSError.IDENTIFY_BY_EMAIL_UNEXPECTED_ERROR, thirdPartyError);

                } else {
                    return error;
                }
            case "validateIdentityJWT":
                // validateIdentityJWT: 401 maps to 3008 and the invalid-token code, and 500 to
                // 3009.
                if (error.getErrorCode() == 401) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3008, errorInfo);
                    return new PSIdentityError("Invalid JWT token", PSError.VALIDATE_IDENTITY_INVALID_TOKEN, thirdPartyError);

                } else if (error.getErrorCode() == 500) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(3009, errorInfo);
                    return new PSIdentityError("Unexpected error validating identity", PSError.VALIDATE_IDENTITY_UNEXPECTED_ERROR, thirdPartyError);

                } else {
                    return error;
                }
        }

        return error;
    }
}
