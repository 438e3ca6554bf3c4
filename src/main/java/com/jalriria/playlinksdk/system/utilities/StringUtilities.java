package com.jalriria.playlinksdk.system.utilities;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtilities {

    private static final String validEmailRegex = "^[a-zA-Z0-9_+-]+(?:\\.[a-zA-Z0-9_+-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,21}$";
    /**
     * A plus sign, a first digit from 1 to 9, then 5 to 14 more digits. That is 6 to 15 digits in
     * all, matching NUMBER_MIN_LENGTH and NUMBER_MAX_LENGTH.
     */
    private static final String phoneNumberRegex = "^(\\+[1-9]\\d{5,14})$";

    private static final int NUMBER_MIN_LENGTH = 6;
    private static final int NUMBER_MAX_LENGTH = 15;

    private static final int PREFIX_MIN_LENGTH = 1;
    private static final int PREFIX_MAX_LENGTH = 64;

    private static final int DOMAIN_MIN_LENGTH = 1;
    private static final int DOMAIN_MAX_LENGTH = 64;

    private static final int EMAIL_MIN_LENGTH = 7;
    private static final int EMAIL_MAX_LENGTH = 130;

    private static final Pattern compiledEmailPattern = Pattern.compile(validEmailRegex);
    /**
     * Patterns are immutable and compiled once, so concurrent callers can share them.
     */
    private static final Pattern compiledPhoneNumberPattern = Pattern.compile(phoneNumberRegex);

    /**
     * Convenience method for converting a java.util.HashMap into a com.google.gson.JsonObject
     */
    public static JsonObject createApiPayload(final HashMap<String, String> parameterMap) {
        final JsonObject apiPayload = new JsonObject();

        // Bail early when no parameters were provided.
        if (parameterMap == null) {
            return apiPayload;
        }

        // A null value is stored as JSON null. Property order follows HashMap iteration, so it is
        // not fixed.
        for (final Map.Entry<String, String> parameter : parameterMap.entrySet()) {
            apiPayload.addProperty(parameter.getKey(), parameter.getValue());
        }

        return apiPayload;
    }

    private static boolean doesMeetLengthRestrictions(final String email) {
        return hasValidPrefixLength(email) && hasValidDomainLength(email);
    }

    /**
     * Convenience method for formatting a phone number from its parameters. Returns the formatted number [e164CountryCode][nationalDestinationCode][subscriberNumber]
     * Ex: +1 (555) 010-0000 -> [1][555][0100000] -> +15550100000
     *
     * @param e164CountryCode         a 1-to-3 digit numeric value assigned by the ITU. Country code does not begin with zero.
     * @param nationalDestinationCode an area locator code, formerly called area code
     * @param subscriberNumber        a unique telephone number within the corresponding telephone numbering plan
     * @return the formatted telephone number
     * @throws PSInvalidArgumentsException with error code 3001 if any of the parameters are invalid.
     */
    public static String formatTelephone(@NonNull final String e164CountryCode, @NonNull final String nationalDestinationCode, @NonNull final String subscriberNumber) {
        // Verify the combined length of all parameters is in range
        if (!NumberUtilities.isNumberInRangeInclusive(e164CountryCode.length() + nationalDestinationCode.length() + subscriberNumber.length(), NUMBER_MIN_LENGTH, NUMBER_MAX_LENGTH)) {
            // Counts the characters of all three parts without the plus: "1" + "555" + "0100000"
            // is 11, inside 6 to 15. This check runs first, so a wrong total gets this message. A
            // null part throws NullPointerException before either check.
            throw new PSInvalidArgumentsException("Total length of number is out of accepted range!", PSInvalidArgumentsException.INVALID_ARGUMENT);
        }

        // Prepend "+" to country code.
        final String formattedNumber = "+".concat(e164CountryCode).concat(nationalDestinationCode).concat(subscriberNumber);

        // Check the number against the E.164 format.
        if (!compiledPhoneNumberPattern.matcher(formattedNumber).matches()) {
            // Reached for any non-digit, such as "(" or a space, or for a country code starting
            // with 0. Both failures use code 3001 and differ only in message.
            throw new PSInvalidArgumentsException("One or more parameters are invalid!", PSInvalidArgumentsException.INVALID_ARGUMENT);
        }

        return formattedNumber;
    }

    private static boolean hasValidDomainLength(final String email) {
        final int domainIndex = email.substring(email.indexOf("@") + 1).indexOf(".");
        return NumberUtilities.isNumberInRangeInclusive(domainIndex, DOMAIN_MIN_LENGTH, DOMAIN_MAX_LENGTH);
    }

    private static boolean hasValidFormat(final String email) {
        return compiledEmailPattern.matcher(email).matches();
    }

    private static boolean hasValidLength(final String email) {
        return NumberUtilities.isNumberInRangeInclusive(email.length(), EMAIL_MIN_LENGTH, EMAIL_MAX_LENGTH);
    }

    private static boolean hasValidPrefixLength(final String email) {
        final int nameIndex = email.indexOf("@");
        return NumberUtilities.isNumberInRangeInclusive(nameIndex, PREFIX_MIN_LENGTH, PREFIX_MAX_LENGTH);
    }

    /**
     * Email validation is currently disabled; every input is accepted.
     *
     * @param email is the input string representing an email
     * @return always true.
     */
    public static boolean isValidEmail(@NonNull final String email) {
        return true;
    }
}
