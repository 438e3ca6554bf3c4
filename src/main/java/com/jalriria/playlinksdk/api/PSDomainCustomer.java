package com.jalriria.playlinksdk.api;

import androidx.annotation.NonNull;

import com.jalriria.playlinksdk.enums.PSGender;

import java.util.Date;

/**
 * Represents all the Information sets that are directly or indirectly related to Customers data
 */
public interface PSDomainCustomer extends CustomerGuestIdInformation {

    /** Returns the first name of the customer
     * @return firstName
     */
    String getFirstName();

    /** Set the first name of the customer
     * @param firstName of the customer
     */
    void setFirstName(@NonNull String firstName);

    /**
     * Returns the last name of the customer
     * @return lastName
     */
    String getLastName();

    /**
     * Set the last name of the customer
     * @param lastName of the customer
     */
    void setLastName(@NonNull String lastName);

    /**
     * Returns the birth date of the customer
     * @return date
     */
    Date getBirthDate();

    /**
     * Set the birth date of the customer
     * @param date birth date of the customer
     */
    void setBirthDate(@NonNull Date date);

    /**
     * Returns the gender of the customer
     * @return gender
     * @see PSGender
     */
    PSGender getGender();

    /**
     * Set the Gender of the customer
     * @param gender  of Gender type
     * @see PSGender
     */
    void setGender(@NonNull PSGender gender);

    /**
     * Returns the mobile phone number of the customer
     * @return mobile phone number
     */
    String getMobilePhoneNumber();

    /**
     * Set the mobile phone number of the customer
     * @param countryCode countryCode
     * @param areaCode local area code
     * @param phoneNumber mobile number
     */
    void setMobilePhoneNumber(@NonNull String countryCode, @NonNull String areaCode, @NonNull String phoneNumber);

    /**
     * Returns the E-mail of the customer
     * @return e-mail
     */
    String getPSHostEmail();

    /**
     * Set the E-mail of the customer
     * @param PSHostEmail e-mail of the customer
     */
    void setPSHostEmail(@NonNull String PSHostEmail);

    /**
     * Returns the city of the customer
     * @return city
     */
    String getCity();

    /**
     * Set the city of the customer
     * @param city city of the customer
     */
    void setCity(@NonNull String city);

    /**
     * Returns the State of the customer
     * @return State
     */
    String getState();

    /**
     * Set the State of the customer
     * @param State of Customer
     */
    void setState(@NonNull String State);

    /**
     * Returns the Zip Code of the customer
     * @return Zip Code
     */
    String getZipCode();

    /**
     * Set the Zip code of the customer
     * @param zip zip code
     */
    void setZipCode(@NonNull String zip);

    /**
     * Returns the country of the customer
     * @return country
     */
    String getCountry();

    /**
     * Set the country of the customer
     * @param country country of the customer
     */
    void setCountry(@NonNull String country);

    /**
     * Returns the level of the customer
     * @return level
     */
    Long getLevel();

    /**
     * Set the level of the customer
     * @param level player's level
     */
    void setLevel(long level);

    /**
     * Returns the day of creation by the customer
     * @return creation date
     */
    Date getCreationTime();

    /**
     * Set day of creation of the customer
     * @param date day of creation
     */
    void setCreationTime(@NonNull Date date);

    /**
     * Check whether the logged in customer is anonymous
     * @return true if the player has only logged in as guest. False otherwise.
     */
    boolean isAnonymous();

    /**
     * Check if the customer is currently logged in
     * @return true if the player is currently logged in. False otherwise.
     */
    boolean isLoggedIn();

    /**
     * Returns the currency type of the customer
     * @return currencyType
     */
    String getCurrencyType();

    /**
     * Returns the total balance of the main currency of the customer
     * @return balance
     */
    Double getMainCurrencyBalance();

    /**
     * Set the total balance of the main currency of the customer
     * @param mainCurrencyBalance balance
     */
    void setMainCurrencyBalance(double mainCurrencyBalance);

    /**
     * Returns the LP balance of the customer
     * @return balance
     */
    Double getLPBalance();

    /**
     * Set the LP balance of the customer
     * @param lPBalance balance
     */
    void setLPBalance(double lPBalance);

    /**
     * Returns the last date of purchase
     * @return lastPurchaseDate
     */
    Date getLastPurchaseDate();

    /**
     * Set last date of purchase
     * @param date of last purchase
     */
    void setLastPurchaseDate(@NonNull Date date);

    /**
     * Returns the last purchase amount
     * @return lastPurchaseAmount
     */
    Double getLastPurchaseAmount();

    /**
     * Set the last purchase amount
     * @param lastPurchaseAmountInUSD to be set
     * @param currencyType is the type of currency used
     */
    void setLastPurchaseAmount(double lastPurchaseAmountInUSD, String currencyType);

    /**
     *
     * @return the Total purchase amount
     */
    Double getTotalPurchaseAmount();

    /**
     * Set the Total purchase amount
     * @param totalPurchaseAmountInUSD total purchase amount
     * @param currencyType is the type of currency used
     */
    void setTotalPurchaseAmount(double totalPurchaseAmountInUSD, String currencyType);

    /**
     * @return current amount of total purchases made
     */
    Long getTotalPurchaseCount();

    /**
     * Set the totalPurchaseCount
     * @param totalPurchaseCount current count of total purchases made
     */
    void setTotalPurchaseCount(long totalPurchaseCount);

    /**
     * @return the last 12 month Life time value
     */
    Long getLtv12m();

    /**
     * Set the last 12 month Life time value
     * @param ltv12m value
     */
    void setLtv12m(long ltv12m);

    /**
     * @return the last 18 month Life time value
     */
    Long getLtv18m();

    /**
     * Set the last 18 month Life time value
     * @param ltv18m value
     */
    void setLtv18m(long ltv18m);

    /**
     * @return the retargeting life time value
     */
    Long getLtvRetarget();

    /**
     * Set the retargeting life time value
     * @param ltvRetarget value
     */
    void setLtvRetarget(long ltvRetarget);

    /**
     * @return the most recent myVIP tier attained by player
     */
    Integer getMyVIPTier();

    /**
     * Set the most recent myVIP tier attained by player
     * @param myVIPTier value
     */
    void setMyVIPTier(int myVIPTier);

    /** Returns the app version
     * @return version of the app
     */
    String getAppVersion();

    /**
     * Set the app version
     * @param version app version
     */
    void setAppVersion(@NonNull String version);

    /**
     * Returns the Segment the user belongs to
     * @return segment of user
     */
    String getAppSegmentationLabel();

    /**
     * Paired with a user attribute - the segment the user belongs to
     * @param segment label
     */
    void setAppSegmentationLabel(@NonNull String segment);

    /** Returns the customer support code for this user
     * @return customer support code
     */
    String getPSSupportCode();

    /** Sets the customer support code for this user device
     * @param code customer support code for this user device
     */
    void setPSSupportCode(@NonNull String code);

    /** Returns the value of a custom attribute of the user
     * @param attribute name of the customer attribute
     */
    Object getCustomAppAttribute(@NonNull String attribute);

    /** Call to associate specific custom attributes to user - identify the type of the value
     * @param attribute name of the customer attribute
     * @param value value of attribute
     */
    void setCustomAppAttribute(@NonNull String attribute, Date value);

    /** Call to associate specific custom attributes to user - identify the type of the value
     * @param attribute name of the customer attribute
     * @param value value of attribute
     */
    void setCustomAppAttribute(@NonNull String attribute, Number value);

    /** Call to associate specific custom attributes to user - identify the type of the value
     * @param attribute name of the customer attribute
     * @param value value of attribute
     */
    void setCustomAppAttribute(@NonNull String attribute, String value);

    /** Call to remove specific custom attribute
     * @param attribute name of the customer attribute
     */
    void removeCustomAppAttribute(@NonNull String attribute);

    /** Call to opt out of email marketing
     * @param flag true/false
     */
    void globalEmailUnsubscribe(boolean flag);

    /** Call to report the player's rating of the app
     * @param rating the rating given
     */
    void rateApp(int rating);

    /**
     * Get the PlayerNetworkId of the currently logged user
     * @return the network id currently assigned to user
     */
    public String getPlayerNetworkId() ;

    /**
     * Get the CustomerGuest id assigned to the current user
     * @return the guestid currently assigned to user
     */
    @Override
    public String getCustomerGuestId();
}
