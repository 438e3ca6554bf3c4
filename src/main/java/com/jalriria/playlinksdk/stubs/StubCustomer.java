/*
 * Customer domain implementation that stores nothing: every setter ignores its input, and the
 * getters return fixed defaults, mostly null. The one live value is the customer guest id, which
 * is read on each call from the CustomerGuestIdInformation passed to the constructor. That
 * constructor argument therefore matters only for getCustomerGuestId; every other method works
 * without it. Callers that read values back must cope with null boxed numbers and strings, and
 * with the few non-null defaults noted on those getters.
 */
package com.jalriria.playlinksdk.stubs;

import androidx.annotation.NonNull;

import com.jalriria.playlinksdk.api.CustomerGuestIdInformation;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.enums.PSGender;

import java.util.Date;

public class StubCustomer implements PSDomainCustomer 
{
    /**
     * The only state held; it is not null-checked, so a null accessor makes getCustomerGuestId
     * throw a NullPointerException.
     */
    private CustomerGuestIdInformation mAccessor;

    public StubCustomer(CustomerGuestIdInformation accessor) {
        mAccessor = accessor;
    }

    private CustomerGuestIdInformation getAccessor() {
        return mAccessor;
    }

    
    @Override
    public String getFirstName() 
    {
        // Returns null even after setFirstName, because the setter discards its value; the other
        // name, date and location getters behave the same way.
        return null;
    }

    
    @Override
    public String getLastName() 
    {
        return null;
    }

    
    @Override
    public PSGender getGender() 
    {
        return null;
    }

    
    @Override
    public Date getBirthDate() 
    {
        return null;
    }

    
    @Override
    public void setFirstName(@NonNull String firstName) 
    {
        
    }

    
    @Override
    public void setLastName(@NonNull String lastName) 
    {
        
    }

    
    @Override
    public void setGender(@NonNull PSGender gender) 
    {
        
    }

    
    @Override
    public void setBirthDate(@NonNull Date birthDate) 
    {
        
    }

    
    @Override
    public void setPSHostEmail(@NonNull String email) 
    {
        
    }

    
    @Override
    public void setPSSupportCode(@NonNull String accessCode) 
    {
        
    }

    
    @Override
    public String getPSHostEmail() 
    {
        return null;
    }

    
    @Override
    public String getPSSupportCode() 
    {
        return null;
    }

    
    @Override
    public void setTotalPurchaseAmount(double amount, String currencyType) 
    {
        
    }

    
    @Override
    public void setLastPurchaseDate(@NonNull Date lastPurchaseDate) 
    {
        
    }

    
    @Override
    public void setLastPurchaseAmount(double lastPurchaseAmount, String currencyType) 
    {
        
    }

    
    @Override
    public void setTotalPurchaseCount(long count) 
    {
        
    }

    
    @Override
    public Double getTotalPurchaseAmount() 
    {
        // Returns a boxed null, so assigning the result to a primitive double throws a
        // NullPointerException on unboxing.
        return null;
    }

    
    @Override
    public String getCurrencyType() {
        // Returns an empty string rather than null, unlike the other string getters, so a caller
        // checking only for null sees a present but empty currency.
        return "";
    }

    
    @Override
    public Date getLastPurchaseDate() 
    {
        return null;
    }

    
    @Override
    public Long getTotalPurchaseCount() 
    {
        return null;
    }

    
    @Override
    public Double getLastPurchaseAmount() 
    {
        return null;
    }

    
    @Override
    public void setMyVIPTier(int tier) 
    {
        
    }

    @Override
    public Integer getMyVIPTier() 
    {
        // Returns -1 rather than null, even though the return type is a boxed Integer;
        // setMyVIPTier never changes it.
        return -1;
    }

    @Override
    public boolean isLoggedIn() {
        // Both isLoggedIn and isAnonymous return false, so this customer reports being neither
        // logged in nor anonymous.
        return false;
    }

    
    @Override
    public void setMobilePhoneNumber(@NonNull String countryCode, @NonNull String areaCode, @NonNull String phoneNumberWithDashes) 
    {
        
    }

    
    @Override
    public String getMobilePhoneNumber() 
    {
        return null;
    }

    @Override
    public boolean isAnonymous() {
        return false;
    }

    @Override
    public void setAppSegmentationLabel(@NonNull String value) 
    {
        
    }

    
    @Override
    public String getAppSegmentationLabel() 
    {
        return null;
    }

    
    @Override
    public void rateApp(int rating) 
    {
        
    }

    
    @Override
    public void setAppVersion(@NonNull String value) 
    {
        
    }

    
    @Override
    public String getAppVersion() 
    {
        return null;
    }

    
    @Override
    public void setCreationTime(@NonNull Date value) 
    {
        
    }

    
    @Override
    public Date getCreationTime() 
    {
        return null;
    }

    
    @Override
    public Double getLPBalance() 
    {
        // Returns 0.0 instead of null, so the balance reads as zero, unlike
        // getMainCurrencyBalance, which returns null.
        return 0.0;
    }

    
    @Override
    public void setLPBalance(double balance) 
    {
        
    }

    
    @Override
    public Long getLevel() 
    {
        return null;
    }

    
    @Override
    public void setLevel(long level) 
    {
        
    }

    
    @Override
    public Long getLtv12m() 
    {
        return null;
    }

    
    @Override
    public void setLtv12m(long ltv12m) 
    {
        
    }

    
    @Override
    public Long getLtv18m() 
    {
        return null;
    }

    
    @Override
    public void setLtv18m(long ltv18m) 
    {
        
    }

    
    @Override
    public Long getLtvRetarget() 
    {
        return null;
    }

    
    @Override
    public void setLtvRetarget(long ltvRetarget) 
    {
        
    }

    
    @Override
    public Double getMainCurrencyBalance() 
    {
        return null;
    }

    
    @Override
    public void setMainCurrencyBalance(double mainCurrencyBalance) 
    {
        
    }

    
    @Override
    public void setCountry(@NonNull String value) 
    {
        
    }

    
    @Override
    public String getCountry() 
    {
        return null;
    }

    
    @Override
    public void setState(@NonNull String value) 
    {
        
    }

    
    @Override
    public String getState() 
    {
        return null;
    }

    
    @Override
    public void setCity(@NonNull String value) 
    {
        
    }

    
    @Override
    public String getCity() 
    {
        return null;
    }

    
    @Override
    public void setZipCode(@NonNull String value) 
    {
        
    }

    
    @Override
    public String getZipCode() 
    {
        return null;
    }

    
    @Override
    public void globalEmailUnsubscribe(boolean globalUnsubscribed) 
    {
        
    }

    @Override
    public String getPlayerNetworkId() {
        return null;
    }

    @Override
    public String getCustomerGuestId() {
        // Delegates to the accessor given at construction, so the id is read from that object on
        // each call; nothing is cached here.
        return getAccessor().getCustomerGuestId();
    }

    
    @Override
    public void removeCustomAppAttribute(@NonNull String key) {

    }

    
    @Override
    public Object getCustomAppAttribute(@NonNull String key) {
        // Null for any key, whichever of the three setCustomAppAttribute overloads was called
        // before.
        return null;
    }

    
    @Override
    public void setCustomAppAttribute(@NonNull String key, String value) {

    }

    
    @Override
    public void setCustomAppAttribute(@NonNull String key, Date value) {

    }

    
    @Override
    public void setCustomAppAttribute(@NonNull String key, Number value) {

    }

}
