/*
 * Turns an authentication data model into user identity credentials, rewrites authentication
 * errors into domain errors, checks the model's identity fields to pick a login type, and strips
 * whitespace from ids. All methods are static and keep no state. The credential builder and the
 * login-type check read the same model getters, but the check looks at only six of the fields the
 * builder copies. The error rewriter changes only a 401 reported for the "auth process" action and
 * passes every other error through unchanged.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Log;

import com.jalriria.playlinksdk.configuration.PSUserIdentityCredentials;
import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.errors.PSAuthenticationError;
import com.jalriria.playlinksdk.errors.PSError;
import com.jalriria.playlinksdk.system.services.network.network_helper.data.auth.PSAuthDataModel;

import java.util.Date;

public class AuthenticationUtilities {

    // PSDomainAuthenticationCredentialsMaker
    public static PSUserIdentityCredentials PSDomainAuthenticationCredentialsMaker(PSAuthDataModel dataModel) {
        // Each identity below is added only when its value is non-null and non-empty, so a model
        // with only an email and a player id yields exactly those two entries.
        PSUserIdentityCredentials userCredentials = PSUserIdentityCredentials.newIdentity();
        // The creation date is the moment of this call, not any value carried by the model.
        userCredentials.setUserCreationDate(new Date());

        if(dataModel.getGoogleId() != null && !dataModel.getGoogleId().isEmpty()) {
            userCredentials.addUserIdentityOfType(PSUserIdentityType.GoogleID, dataModel.getGoogleId());
        }
        if(dataModel.getAppleId() != null && !dataModel.getAppleId().isEmpty()) {
            userCredentials.addUserIdentityOfType(PSUserIdentityType.AppleID, dataModel.getAppleId());
        }
        if(dataModel.getEmail() != null && !dataModel.getEmail().isEmpty()) {
            userCredentials.addUserIdentityOfType(PSUserIdentityType.Email, dataModel.getEmail());
        }
        if(dataModel.getFacebookId() != null && !dataModel.getFacebookId().isEmpty()) {
            userCredentials.addUserIdentityOfType(PSUserIdentityType.FacebookID, dataModel.getFacebookId());
        }
        if(dataModel.getPhoneNumber() != null && !dataModel.getPhoneNumber().isEmpty()) {
            userCredentials.addUserIdentityOfType(PSUserIdentityType.PhoneNumber, dataModel.getPhoneNumber());
        }
        if(dataModel.getJalriRiaGuestId() != null && !dataModel.getJalriRiaGuestId().isEmpty()) {
            userCredentials.addUserIdentityOfType(PSUserIdentityType.JalriRiaGuestID, dataModel.getJalriRiaGuestId());
        }
        if(dataModel.getPsUserIdentityTypeJalriria() != null && !dataModel.getPsUserIdentityTypeJalriria().isEmpty()) {
            userCredentials.addUserIdentityOfType(PSUserIdentityType.PSUserIdentityTypeJalriria, dataModel.getPsUserIdentityTypeJalriria());
        }
        if(dataModel.getPsUserIdentityTypeIOSAdvertiserId() != null && !dataModel.getPsUserIdentityTypeIOSAdvertiserId().isEmpty()) {
            userCredentials.addUserIdentityOfType(PSUserIdentityType.PSUserIdentityTypeIOSAdvertiserId, dataModel.getPsUserIdentityTypeIOSAdvertiserId());
        }
        // The player id is added with no null or empty check, so it reaches the credentials
        // whatever its value.
        userCredentials.addUserIdentityOfType(PSUserIdentityType.PlayerID, dataModel.getPlayerId());

        return userCredentials;
    }



    // PSDomainAuthenticationErrorMaker
    public static PSAuthenticationError PSDomainAuthenticationErrorMaker(String action, PSAuthenticationError error) {

        // A null action makes the String switch throw NullPointerException. An unknown action
        // falls past the switch, and the input error is returned as is.
        switch (action) {
            case "auth process":
                if (error.getErrorCode() == 401) {
                    String stringCode = Integer.toString(error.getErrorCode());
                    // The wrapped third-party info keeps the original status as text ("401") and
                    // the original message. The new error carries the fixed text and the
                    // INVALID_CREDENTIALS code.
                    PSError.ThirdPartyError.ErrorInfo errorInfo = new PSError.ThirdPartyError.ErrorInfo(stringCode, error.getMessage());

                    PSError.ThirdPartyError thirdPartyError = new PSError.ThirdPartyError(2002, errorInfo);
                    return new PSAuthenticationError("Invalid or expired Login JWT in Authorization", PSAuthenticationError.INVALID_CREDENTIALS, thirdPartyError);

                } else {
                    return error;
                }
        }

        return error;
    }

    // PSDomainAuthenticationLoginType
    public static boolean PSDomainAuthenticationLoginType(PSAuthDataModel dataModel) {

        // Returns false as soon as any of the six checked ids is non-empty. Email, phone number
        // and player id are never examined, so a model carrying only those returns true.
        if (dataModel.getGoogleId() != null && !dataModel.getGoogleId().isEmpty()) {
            Log.d("TMS", "PSDomainAuthenticationLoginType: google");
            return false;
        }
        if (dataModel.getAppleId() != null && !dataModel.getAppleId().isEmpty()) {
            Log.d("TMS", "PSDomainAuthenticationLoginType: apple");
            return false;
        }
        if (dataModel.getFacebookId() != null && !dataModel.getFacebookId().isEmpty()) {
            Log.d("TMS", "PSDomainAuthenticationLoginType: facebook");
            return false;
        }
        if (dataModel.getJalriRiaGuestId() != null && !dataModel.getJalriRiaGuestId().isEmpty()) {
            Log.d("TMS", "PSDomainAuthenticationLoginType: jalririaGuestID");
            return false;
        }
        if (dataModel.getPsUserIdentityTypeJalriria() != null && !dataModel.getPsUserIdentityTypeJalriria().isEmpty()) {
            Log.d("TMS", "PSDomainAuthenticationLoginType: PsUserIdentityTypeJalriria");
            return false;
        }

        if (dataModel.getPsUserIdentityTypeIOSAdvertiserId() != null && !dataModel.getPsUserIdentityTypeIOSAdvertiserId().isEmpty()) {
            Log.d("TMS", "PSDomainAuthenticationLoginType: PsUserIdentityTypeIOSAdvertiserId");
            return false;
        }

        return true;
    }

    public static String removeWhiteSpaceFromId(String id) {

        if(id != null) {
            // Removes every run of whitespace anywhere in the id, not just at the ends: " ab c "
            // becomes "abc".
            id = id.replaceAll("\\s+","");
        } else {
            // Null maps to an empty string, so callers always get a non-null result.
            id = "";
        }

        return id;
    }

}
