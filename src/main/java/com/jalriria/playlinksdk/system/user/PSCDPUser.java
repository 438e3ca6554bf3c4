package com.jalriria.playlinksdk.system.user;

import androidx.annotation.NonNull;

import com.mparticle.MParticle;
import com.mparticle.identity.MParticleUser;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A customer data profile user, with getters and setters for fixed profile attributes and for
 * free-form attributes.
 */
public interface PSCDPUser
{
    /**
     * Replaces the underlying user. Every later call reads from or writes to the new one.
     */
    void updateParticleUser(@NonNull MParticleUser mParticleUser);
    long getUserId();

    /**
     * The Player Network ID
     */
    String getPlayerNetworkId();
    /**
     * Returns the timestamp (number of milliseconds since January 1, 1970) of when this user was first seen.
     */
    long getFirstSeenTime();

    /**
     * Returns the timestamp (number of milliseconds since January 1, 1970) of when this user was last seen.
     */

    long getLastSeenTime();
    boolean isLoggedIn();

    String getFirstName();
    String getLastName();
    String getGender();
    /**
     * The implementation stores this as epoch milliseconds and turns it back into a Date.
     */
    Date getAge();
    String getMobilePhoneNumber();
    String getAddress();
    String getCity();
    String getState();
    String getZip();
    String getCountry();


    void setFirstName(String firstName);
    void setLastName(String lastName);
    void setGender(String gender);
    void setAge(Date age);
    void setMobilePhoneNumber(String mobile);
    void setAddress(String address);
    void setCity(String city);
    void setState(String state);
    void setZip(String zip);
    void setCountry(String country);

    PSConsentState getConsentState();
    void setConsentState(PSConsentState consentState);

    /**
     * Get the current map of User Attributes
     *
     * @return The User Attribute Map
     */
    Map<String, Object> getUserAttributes();

    /**
     * Set a user typed attribute by unique key.
     * <p>
     * Ensure you are using the allowed primitive types in mParticle.
     */
    void setUserAttribute(@NonNull String key, @NonNull Object value);

    /**
     * Add a user defined tag
     */
    void setUserTag(@NonNull String tag);

    /**
     * Increment the value of an existing user-specific attribute.
     *
     * @param key   The key for the user-specific attribute
     */
    void incrementUserAttribute(@NonNull String key, int value);

    /**
     * The implementation rounds the value to the nearest int before incrementing, so fractional
     * amounts are lost.
     */
    void incrementUserAttribute(@NonNull String key, Double value);

    /**
     * Remove a user specific attribute by key.
     *
     * @param key The key for the attribute that is being deleted.
     */
    void removeUserAttribute(@NonNull String key);

    /**
     * Sets a list of values for key.
     * <p>
     * See {@link MParticleUser#setUserAttributeList(String, Object)} for more details.
     */
    void setUserAttributeList(@NonNull String key, @NonNull List<String> list);

    /**
     * Keys in this set are ignored by setUserAttribute and by both incrementUserAttribute
     * overloads. The fixed-attribute setters and removeUserAttribute do not check it.
     */
    void setUserAttributeFilter(Set<String> keyList);

    /**
     * Get a mapping of cohesive user identity types.  Optional identities may not be present.
     *
     * @return A mapping of user identity types and their matching identity values
     */
    Map<MParticle.IdentityType, String> getUserIdentities();

    /**
     * Indicates whether the session user is anonymous.
     */
    boolean isAnonymous();
}
