/*
 * Wraps an MParticleUser and exposes profile fields, attributes and identities through the
 * PSCDPUser interface. Each named profile field lives in the mParticle attribute map under a "$"
 * reserved key, and each getter returns null when the stored value has an unexpected type. Writes
 * through setUserAttribute and incrementUserAttribute are checked against a key filter; the named
 * setters, removeUserAttribute and setUserAttributeList skip that filter. setUserAttribute reads
 * the current attributes asynchronously and writes only when the value differs, and
 * updateParticleUser swaps the wrapped user while keeping the filter.
 */
package com.jalriria.playlinksdk.system.user;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.mparticle.MParticle;
import com.mparticle.TypedUserAttributeListener;
import com.mparticle.identity.MParticleUser;
import com.jalriria.playlinksdk.system.utilities.NumberUtilities;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PSCDPUserImpl implements PSCDPUser
{
    /**
     * Reserved attribute keys under which the named getters and setters store profile fields in
     * the mParticle user attribute map.
     */
    public static final String ATTRIBUTE_FIRST_NAME = "$FirstName";
    public static final String ATTRIBUTE_LAST_NAME = "$LastName";
    public static final String ATTRIBUTE_GENDER = "$Gender";
    public static final String ATTRIBUTE_AGE = "$Age";
    public static final String ATTRIBUTE_MOBILE = "$Mobile";
    public static final String ATTRIBUTE_ADDRESS = "$Address";

    public static final String ATTRIBUTE_CITY = "$City";
    public static final String ATTRIBUTE_STATE = "$State";
    public static final String ATTRIBUTE_ZIP = "$Zip";
    public static final String ATTRIBUTE_COUNTRY = "$Country";

    @VisibleForTesting
    public MParticleUser mParticleUser;
    /**
     * Keys that setUserAttribute and the incrementUserAttribute overloads ignore; created lazily
     * as an empty set by getUserAttributesFilter.
     */
    private Set<String> mUserAttributeFilter;

    public PSCDPUserImpl(MParticleUser mParticleUser)
    {
        this.mParticleUser = mParticleUser;
    }

    @Override
    public String getAddress()
    {
        // Every named string getter follows this pattern: look up the key and return it only if it
        // is a String, so a number stored under the same key reads back as null.
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_ADDRESS);
        if (value instanceof String)
        {return (String) value;}
        return null;
    }

    @Override
    public Date getAge()
    {
        // Age can be stored three ways, and this method accepts each: a Date is returned as is, a
        // Long is read as epoch milliseconds, and a String is parsed as milliseconds, so
        // "86400000" gives one day after the epoch; when parsing yields null, the result is null.
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_AGE);
        if (value instanceof Date)
            return (Date) value;

        if (value instanceof Long)
            return new Date((Long) value);

        if (value instanceof String)
        {
            Long ageInMillis = NumberUtilities.parseNullableLong((String) value);
            return ageInMillis != null ? new Date(ageInMillis) : null;
        }
        return null;
    }

    @Override
    public String getCity()
    {
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_CITY);
        if (value instanceof String)
        {return (String) value;}
        return null;
    }

    @Override
    public PSConsentState getConsentState()
    {
        return null;
    }

    @Override
    public String getCountry()
    {
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_COUNTRY);
        if (value instanceof String)
        {return (String) value;}
        return null;
    }

    @Override
    public String getFirstName()
    {
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_FIRST_NAME);
        if (value instanceof String)
        {return (String) value;}
        return null;
    }

    @Override
    public long getFirstSeenTime()
    {
        return getParticleUser().getFirstSeenTime();
    }

    @Override
    public String getGender()
    {
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_GENDER);
        if (value instanceof String)
        {return (String) value;}
        return null;
    }

    @Override
    public String getLastName()
    {
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_LAST_NAME);
        if (value instanceof String)
        {return (String) value;}
        return null;
    }

    @Override
    public long getLastSeenTime()
    {
        return getParticleUser().getLastSeenTime();
    }

    @Override
    public String getMobilePhoneNumber()
    {
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_MOBILE);
        if (value instanceof String)
        {return (String) value;}
        return null;
    }

    @VisibleForTesting
    public MParticleUser getParticleUser()
    {
        return mParticleUser;
    }

    @Override
    public String getPlayerNetworkId()
    {
        // The mParticle numeric id in decimal form, for example 1234 becomes "1234"; it is the
        // same value getUserId returns.
        return Long.toString(getParticleUser().getId());
    }

    @Override
    public String getState()
    {
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_STATE);
        if (value instanceof String)
        {return (String) value;}
        return null;
    }

    @Override
    public Map<String, Object> getUserAttributes()
    {
        return getParticleUser().getUserAttributes();
    }

    public Set<String> getUserAttributesFilter()
    {
        // Creates and keeps the set on first use, so the filter checks never see null; passing
        // null to setUserAttributeFilter returns to this empty-set state.
        if (mUserAttributeFilter == null)
        {return mUserAttributeFilter = new HashSet<>();}
        return mUserAttributeFilter;
    }

    @Override
    public long getUserId()
    {
        return getParticleUser().getId();
    }
    @Override
    public Map<MParticle.IdentityType, String> getUserIdentities()
    {
        return getParticleUser().getUserIdentities();
    }

    @Override
    public String getZip()
    {
        Object value = getParticleUser().getUserAttributes().get(ATTRIBUTE_ZIP);
        if (value instanceof String)
        {return (String) value;}
        return null;
    }

    @Override
    public void incrementUserAttribute(@NonNull String key, int value)
    {
        // Filtered keys are dropped silently, with no call to mParticle.
        if (getUserAttributesFilter().contains(key))
        {return;}
        getParticleUser().incrementUserAttribute(key, value);
    }

    @Override
    public boolean isAnonymous()
    {
        // A user counts as anonymous only when an Other2 identity is present, whatever other
        // identities or login state it has.
        return getParticleUser().getUserIdentities().containsKey(MParticle.IdentityType.Other2);
    }

    @Override
    public boolean isLoggedIn()
    {
        return getParticleUser().isLoggedIn();
    }

    @Override
    public void removeUserAttribute(@NonNull String key)
    {
        getParticleUser().removeUserAttribute(key);
    }

    @Override
    public void setAddress(String address)
    {
        // The named setters write straight to mParticle, bypassing both the attribute filter and
        // the equality check that setUserAttribute does.
        getParticleUser().setUserAttribute(ATTRIBUTE_ADDRESS, address);
    }

    @Override
    public void setAge(Date age)
    {
        // Stores age as epoch milliseconds, which the Long branch of getAge reads back; a null age
        // throws here.
        getParticleUser().setUserAttribute(ATTRIBUTE_AGE, age.getTime());
    }

    @Override
    public void setCity(String city)
    {
        getParticleUser().setUserAttribute(ATTRIBUTE_CITY, city);
    }

    @Override
    public void setConsentState(PSConsentState consentState)
    {
    }

    @Override
    public void setCountry(String country)
    {
        getParticleUser().setUserAttribute(ATTRIBUTE_COUNTRY, country);
    }

    @Override
    public void setFirstName(String firstName)
    {
        getParticleUser().setUserAttribute(ATTRIBUTE_FIRST_NAME, firstName);
    }

    @Override
    public void setGender(String gender)
    {
        getParticleUser().setUserAttribute(ATTRIBUTE_GENDER, gender);
    }

    @Override
    public void setLastName(String lastName)
    {
        getParticleUser().setUserAttribute(ATTRIBUTE_LAST_NAME, lastName);
    }

    @Override
    public void setMobilePhoneNumber(String mobile)
    {
        getParticleUser().setUserAttribute(ATTRIBUTE_MOBILE, mobile);
    }

    @Override
    public void setState(String state)
    {
        getParticleUser().setUserAttribute(ATTRIBUTE_STATE, state);
    }

    @Override
    public void setUserAttribute(@NonNull String key, @NonNull Object value)
    {
        if (getUserAttributesFilter().contains(key))
        {return;}
        // only set the attribute when it is not already stored with the same value
        getParticleUser().getUserAttributes(new TypedUserAttributeListener()
        {
            // This callback runs after setUserAttribute has returned, so the write happens
            // asynchronously and the caller cannot tell whether it was skipped.
            @Override
            public void onUserAttributesReceived(Map<String, ? extends Object> userAttributes, Map<String, ? extends List<String>> userAttributeLists, long mpid)
            {
                // When mParticle delivers a null attribute map, nothing is written at all.
                if (userAttributes != null)
                {
                    for (Map.Entry<String, ? extends Object> entry : userAttributes.entrySet())
                    {
                        if (entry.getKey().equals(key) && entry.getValue() != null)
                        {
                            // Values are compared by their string form, so a stored Long 5 and a
                            // new String "5" count as equal and the write is skipped.
                            if (entry.getValue().toString().equals(value.toString()))
                                return;
                        }
                    }
                    // Reached only when no matching key with an equal string form was found,
                    // including when the key is missing or stored as null.
                    getParticleUser().setUserAttribute(key, value);
                }
            }
        });
    }

    @Override
    public void setUserAttributeFilter(Set<String> keyList)
    {
        // Keeps the caller's set itself, so later changes the caller makes to that set change
        // which keys are filtered.
        mUserAttributeFilter = keyList;
    }

    @Override
    public void setUserAttributeList(@NonNull String key, @NonNull List<String> list)
    {
        Map<String, Object> existingUserAttributes = getUserAttributes();
        Object existingUserAttribute = existingUserAttributes.get(key);
        // Uses List.equals against the stored value, so an equal list skips the write; a non-list
        // value or a missing key always leads to a write.
        if (!list.equals(existingUserAttribute))
            getParticleUser().setUserAttributeList(key, list);
    }

    @Override
    public void setUserTag(@NonNull String tag)
    {
        getParticleUser().setUserTag(tag);
    }

    @Override
    public void setZip(String zip)
    {
        getParticleUser().setUserAttribute(ATTRIBUTE_ZIP, zip);
    }

    @Override
    public void updateParticleUser(@NonNull MParticleUser mParticleUser)
    {
        // Only the wrapped user changes; the attribute filter carries over to the new user.
        this.mParticleUser = mParticleUser;
    }

    @Override
    public void incrementUserAttribute(@NonNull String key, Double value)
    {
        // Rounds half up before the narrowing cast, so 2.5 becomes 3 and -2.5 becomes -2; the
        // value must be non-null, since unboxing null throws even for a filtered key.
        int convertedToInt = (int) Math.round (value);
        if (getUserAttributesFilter().contains(key))
        {return;}
        getParticleUser().incrementUserAttribute(key, convertedToInt);
    }

}
