package com.jalriria.playlinksdk.system.data;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.enums.PSUserIdentityType;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// The value class that keeps the data for a user account
public final class PSInternalCredentials {

    private static final String TAG = "PSInternalCredentials";

    // The map of credentials associated with this user
    @VisibleForTesting
    public final HashMap<PSUserIdentityType, String> mUserIdentities;

    // The time when this user was created
    @VisibleForTesting
    public Date mUserCreationDate;

    // Private Constructor
    private PSInternalCredentials() {
        // This map is never reassigned, so the views returned by getUserIdentities always track
        // it.
        mUserIdentities = new HashMap<>();
    }

    // Creates a new empty Credentials object
    public static PSInternalCredentials newIdentity() {
        return new PSInternalCredentials();
    }

    // Creates a new Credentials object with the given user creation date
    public static PSInternalCredentials newIdentity(@NonNull final Date userCreationDate) {

        // This explicit check is needed because @NonNull is only an annotation, and Java callers
        // can still pass null.
        if (userCreationDate == null) {
            throw new PSInvalidArgumentsException("User creation date can't be null!");
        }

        final PSInternalCredentials IdentityCopy = new PSInternalCredentials();
        IdentityCopy.setUserCreationDate(userCreationDate);

        return IdentityCopy;
    }

    // Checks if a specific PSUserIdentityType has been added
    public boolean existsUserIdentityOfType(@NonNull final PSUserIdentityType type) {
        // A null type returns false instead of throwing. A stored null value also counts as
        // absent.
        return type != null && mUserIdentities.get(type) != null;
    }

    // Adds a PSUserIdentityType with specific value, or replaces it
    public void addUserIdentityOfType(@NonNull final PSUserIdentityType type, final String value) {

        if (type == null) {
            return;
        }

        // Only Email values are validated. An invalid email is logged and dropped, which leaves
        // any earlier email in place. Other types store any value, including null.
        if (type == PSUserIdentityType.Email) {
            if (StringUtilities.isValidEmail(value)) {
                mUserIdentities.put(type, value);
            } else {
                Log.e(TAG, TAG + " error, Email address has an invalid format!");
            }
        }
        else {
            mUserIdentities.put(type, value);
        }
    }

    // Tries to remove the account credential of the given type from the account credential dictionary
    public String removeUserIdentityOfType(@NonNull final PSUserIdentityType type) {

        if (type != null) {
            return mUserIdentities.remove(type);
        }

        return null;
    }

    // Returns the unmodifiable account credentials dictionary
    public Map<PSUserIdentityType, String> getUserIdentities() {
        // This is a read-only view, not a copy, so later adds and removes show through it.
        return Collections.unmodifiableMap(mUserIdentities);
    }

    // Add Email address to the Internal dictionary, or remove it when providing NULL as email string
    public void setEmailAddress(final String emailString) {

        if (emailString != null) {
            // Validated here as well, so that an invalid email throws instead of only being logged
            // by addUserIdentityOfType.
            if (!StringUtilities.isValidEmail(emailString)) {
                throw new PSInvalidArgumentsException("Email address has invalid format!");
            }

            addUserIdentityOfType(PSUserIdentityType.Email, emailString);
        } else {
            // If  emailString is NULL then remove the identity
            removeUserIdentityOfType(PSUserIdentityType.Email);
        }
    }

    // Get Email address
    public String getEmailAddress() {
        return getUserIdentities().get(PSUserIdentityType.Email);
    }

    // Sets the user creation date
    public void setUserCreationDate(@NonNull final Date userCreationDate) {
        // Accepts any value, including null, which newIdentity(Date) rejects.
        mUserCreationDate = userCreationDate;
    }

    // Gets the user creation date
    public Date getUserCreationDate() {
        return mUserCreationDate;
    }
}
