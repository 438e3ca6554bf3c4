package com.jalriria.playlinksdk.configuration;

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

/**
 * The following class holds information about a user identity, keyed by the type of identity, along with the date the user was created.
 */
public final class PSUserIdentityCredentials {

    /**
     * Used both as the log tag and as the prefix of the logged error text, so each message names
     * this class twice.
     */
    private static final String TAG = PSUserIdentityCredentials.class.getSimpleName();

    //
    // Internal properties
    @VisibleForTesting
    public final HashMap<PSUserIdentityType, String> mUserIdentities;

    /**
     * Stays null when the object comes from newIdentity() without a date, until
     * setUserCreationDate is called.
     */
    @VisibleForTesting
    public Date mUserCreationDate;


    //----------------------------------------------------------------------------------------------
    //region Creators
    //----------------------------------------------------------------------------------------------

    /**
     * Creates a new instance of the PSUserIdentityCredentials class.
     * This can be used with the addUserIdentityOfType() method to add identities of the user.
     * @return  A PSUserIdentityCredentials object
     */
    @NonNull
    public static PSUserIdentityCredentials newIdentity() {
        // Starts with an empty identity map and no creation date, so getUserCreationDate returns
        // null here.
        return new PSUserIdentityCredentials();
    }

    /**
     * Creates a new instance of the PSUserIdentityCredentials class with the given user creation date.
     * @param dateUserCreated The date the user was created in the Apps system
     * This can be used with the addUserIdentityOfType() method to add identities of the user.
     * @return  A PSUserIdentityCredentials object
     */
    @NonNull
    public static PSUserIdentityCredentials newIdentity(@NonNull final Date dateUserCreated) {

        // The @NonNull annotation is not enforced at runtime, so a null date is rejected here with
        // an exception rather than being stored.
        if(dateUserCreated == null) {
            throw new PSInvalidArgumentsException("User creation date can't be null!");
        }
        final PSUserIdentityCredentials userIdentity = new PSUserIdentityCredentials();
        userIdentity.setUserCreationDate(dateUserCreated);

        return userIdentity;
    }

    /**
     * Private so that instances can only be created through the newIdentity factories.
     */
    private PSUserIdentityCredentials() {
        // Keyed by type, so each type holds at most one identity, and adding a type again replaces
        // the earlier value.
        mUserIdentities = new HashMap<PSUserIdentityType, String>();
    }

    //----------------------------------------------------------------------------------------------
    //endregion
    //----------------------------------------------------------------------------------------------

    /**
     * Method used for adding sufficient user identify credentials for some login vendors that might need it.
     * @param identityType The type of user ID we are adding
     * @param identity The actual user ID
     */
     public void addUserIdentityOfType(@NonNull PSUserIdentityType identityType, @NonNull String identity) {

         // Null arguments are ignored without an exception, and the map is left unchanged.
         if((identityType == null) || (identity == null)) {
             return;
         }

        // do email address validation then add the email address
        if(identityType == PSUserIdentityType.Email) {

            // validate email address
            if(StringUtilities.isValidEmail(identity)) {
                // add user identity
                mUserIdentities.put(identityType, identity);

            } else {
                // An invalid address is only logged, and any email stored earlier is kept.
                String sErrorMessage = TAG + " error, Email address has an invalid format!";
                Log.e(TAG, sErrorMessage);
            }

        } else {
            // add user identity
            mUserIdentities.put(identityType, identity);
        }
    }

    /**
     * An accessor method for retrieving the email address for the entity creating the user ID, this can be null for some configurations.
     * @return The email address for the entity
     */
    public String getEmailAddress() { return mUserIdentities.get(PSUserIdentityType.Email); }

    /**
     * An accessor method for retrieving the date the user was created in the system.
     * @return The date the user was created in the system.
     */
    public Date getUserCreationDate() { return mUserCreationDate;  }


    /**
     * An accessor method for retrieving the PSUserIdentity map that's keyed by the entity type
     * @return Map of identities associated with the entity.
     */
    public Map<PSUserIdentityType, String> getUserIdentities() {
        // A read-only view, not a copy: callers cannot change it, but it shows later adds and
        // removes.
        return Collections.unmodifiableMap(mUserIdentities);
    }

    /**
     * Method used for removing sufficient user identify credentials for some login vendors that might need it.
     * @param identityType The type of user ID we are removing
     * @return The value of the ID removed
     */
    public String removeUserIdentityOfType(@NonNull PSUserIdentityType identityType) {

        // A null type returns null, the same result as removing a type that is not present.
        if(identityType != null) {
            return mUserIdentities.remove(identityType);
        }
        return null;
    }

    /**
     * Sets the email address identity, or removes it when null is passed.
     * @param email Setting an email address.
     */
    public void setEmailAddress(String email) {

        // Null removes the stored email. A malformed address is logged and leaves the current one
        // in place.
        if (email != null) {
            if (StringUtilities.isValidEmail(email)) {
                this.addUserIdentityOfType(PSUserIdentityType.Email, email);
            } else {
                String sErrorMessage = TAG + " error, Email address has an invalid format!";
                Log.e(TAG, sErrorMessage);
            }
        } else {
            this.removeUserIdentityOfType(PSUserIdentityType.Email);
        }
    }

    /**
     * Method used for setting the createdAt date for the user creation date.
     * @param dateUserCreated The user creation date.
     * The date the user was created in the Apps system
     */
    public void setUserCreationDate(@NonNull final Date dateUserCreated) {
        // Keeps the caller's Date object itself, so later changes to that object show through
        // getUserCreationDate.
        mUserCreationDate = dateUserCreated;
    }
}
