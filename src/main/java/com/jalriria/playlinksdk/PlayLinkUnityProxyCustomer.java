/*
 * Lets a Unity layer read and write the customer profile kept by PlayLinkSDK. Every interface
 * method forwards unchanged to PlayLinkSDK.customer(). Extra members adapt types that Unity passes
 * more easily: getters ending in JSON encode boxed numbers and dates as strings through
 * Converters, an int code stands in for PSGender, and long overloads take times as epoch seconds
 * and convert them to Date before forwarding to the Date setters. No state is kept here, so each
 * read reflects what the SDK holds at call time.
 */
package com.jalriria.playlinksdk;

import androidx.annotation.NonNull;

import com.jalriria.playlinksdk.NativeConverters.Converters;
import com.jalriria.playlinksdk.api.PSDomainCustomer;
import com.jalriria.playlinksdk.enums.PSGender;

import java.util.Date;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PlayLinkUnityProxyCustomer implements PSDomainCustomer {

    // Maps the integer codes sent from Unity: 0 gives MALE and 1 gives FEMALE. Any other value,
    // including negatives, gives UNKNOWN rather than failing.
    private PSGender parseGender(int genderCode){
        switch(genderCode) {
            case 0:
                return PSGender.MALE;
            case 1:
                return PSGender.FEMALE;
            default:
                return PSGender.UNKNOWN;
        }
    }

    @Override
    public String getAppSegmentationLabel() {

        return PlayLinkSDK.customer().getAppSegmentationLabel();
    }

    @Override
    public String getAppVersion() {

        return PlayLinkSDK.customer().getAppVersion();
    }

    @Override
    public Date getBirthDate() {

        return PlayLinkSDK.customer().getBirthDate();
    }

    // Date getters share Converters.encodeDate, so every date the JSON getters return is in that
    // converter's format.
    public String getBirthDateJSON() {
        return Converters.encodeDate(getBirthDate());
    }

    @Override
    public String getCity() {

        return PlayLinkSDK.customer().getCity();
    }

    @Override
    public String getCountry() {

        return PlayLinkSDK.customer().getCountry();
    }

    @Override
    public Date getCreationTime() {
        return PlayLinkSDK.customer().getCreationTime();
    }

    public String getCreationTimeJSON() {
        return Converters.encodeDate(getCreationTime());
    }

    @Override
    public String getCurrencyType() {

        return PlayLinkSDK.customer().getCurrencyType();
    }

    @Override
    public Object getCustomAppAttribute(@NonNull String id) {
        // Returns Object because an attribute may have been stored as text, a number or a Date,
        // depending on which setCustomAppAttribute overload wrote it.
        return PlayLinkSDK.customer().getCustomAppAttribute(id);
    }

    @Override
    public String getCustomerGuestId() {

        return PlayLinkSDK.customer().getCustomerGuestId();
    }

    @Override
    public String getFirstName() {

        return PlayLinkSDK.customer().getFirstName();
    }

    @Override
    public PSGender getGender() {
        return PlayLinkSDK.customer().getGender();
    }

    // Returns the enum ordinal, so it matches the codes parseGender reads only while PSGender
    // declares MALE first and FEMALE second. Reordering the enum changes what Unity receives.
    public int getGenderInt(){
        return getGender().ordinal();
    }

    @Override
    public Double getLPBalance() {
        return PlayLinkSDK.customer().getLPBalance();
    }

    public String getLPBalanceJSON(){
        // Returns the boxed Double as a string through Converters.encodeDouble. The Long and
        // Integer getters below follow the same pattern with encodeLong and encodeInteger.
        return Converters.encodeDouble(getLPBalance());
    }

    @Override
    public String getLastName() {

        return PlayLinkSDK.customer().getLastName();
    }

    @Override
    public Double getLastPurchaseAmount() {
        return PlayLinkSDK.customer().getLastPurchaseAmount();
    }

    public String getLastPurchaseAmountJSON(){
        return Converters.encodeDouble(getLastPurchaseAmount());
    }

    @Override
    public Date getLastPurchaseDate() {

        return PlayLinkSDK.customer().getLastPurchaseDate();
    }

    public String getLastPurchaseDateJSON(){
        return Converters.encodeDate(getLastPurchaseDate());
    }
    @Override
    public Long getLevel() {
        return PlayLinkSDK.customer().getLevel();
    }

    public String getLevelJSON(){
        return Converters.encodeLong(getLevel());
    }

    @Override
    public Long getLtv12m() {
        return PlayLinkSDK.customer().getLtv12m();
    }

    public String getLtv12mJSON(){
        return Converters.encodeLong(getLtv12m());
    }

    @Override
    public Long getLtv18m() {
        return PlayLinkSDK.customer().getLtv18m();
    }

    public String getLtv18mJSON(){
        return Converters.encodeLong(getLtv18m());
    }

    @Override
    public Long getLtvRetarget() {

        return PlayLinkSDK.customer().getLtvRetarget();
    }

    public String getLtvRetargetJSON(){
        return Converters.encodeLong(getLtvRetarget());
    }

    @Override
    public Double getMainCurrencyBalance() {

        return PlayLinkSDK.customer().getMainCurrencyBalance();
    }

    public String getMainCurrencyBalanceJSON(){
        return Converters.encodeDouble(getMainCurrencyBalance());
    }

    @Override
    public String getMobilePhoneNumber() {
        return PlayLinkSDK.customer().getMobilePhoneNumber();
    }

    @Override
    public Integer getMyVIPTier() {

        return PlayLinkSDK.customer().getMyVIPTier();
    }

    public String getMyVIPTierJSON(){
        return Converters.encodeInteger(getMyVIPTier());
    }

    @Override
    public String getPSHostEmail() {

        return PlayLinkSDK.customer().getPSHostEmail();
    }

    @Override
    public String getPSSupportCode() {

        return PlayLinkSDK.customer().getPSSupportCode();
    }

    @Override
    public String getPlayerNetworkId() {

        return PlayLinkSDK.customer().getPlayerNetworkId();
    }

    @Override
    public String getState() {

        return PlayLinkSDK.customer().getState();
    }

    @Override
    public Double getTotalPurchaseAmount() {
        return PlayLinkSDK.customer().getTotalPurchaseAmount();
    }

    public String getTotalPurchaseAmountJSON(){
        return Converters.encodeDouble(getTotalPurchaseAmount());
    }

    @Override
    public Long getTotalPurchaseCount() {

        return PlayLinkSDK.customer().getTotalPurchaseCount();
    }

    public String getTotalPurchaseCountJSON(){
        return Converters.encodeLong(getTotalPurchaseCount());
    }

    @Override
    public String getZipCode() {

        return PlayLinkSDK.customer().getZipCode();
    }

    @Override
    public void globalEmailUnsubscribe(boolean unsubscribed) {
        PlayLinkSDK.customer().globalEmailUnsubscribe(unsubscribed);
    }

    @Override
    public boolean isAnonymous() {

        return PlayLinkSDK.customer().isAnonymous();
    }

    @Override
    public boolean isLoggedIn() {

        return PlayLinkSDK.customer().isLoggedIn();
    }

    @Override
    public void rateApp(int rating) {
        PlayLinkSDK.customer().rateApp(rating);
    }

    @Override
    public void removeCustomAppAttribute(@NonNull String id) {
        PlayLinkSDK.customer().removeCustomAppAttribute(id);
    }

    @Override
    public void setAppSegmentationLabel(@NonNull String appSegmentationLabel) {
        PlayLinkSDK.customer().setAppSegmentationLabel(appSegmentationLabel);
    }

    @Override
    public void setAppVersion(@NonNull String appVersion) {
        PlayLinkSDK.customer().setAppVersion(appVersion);
    }

    @Override
    public void setBirthDate(@NonNull Date date) {
        PlayLinkSDK.customer().setBirthDate(date);
    }

    @Override
    public void setCity(@NonNull String city) {
        PlayLinkSDK.customer().setCity(city);
    }

    @Override
    public void setCountry(@NonNull String country) {
        PlayLinkSDK.customer().setCountry(country);
    }

    @Override
    public void setCreationTime(@NonNull Date creationTime) {
        PlayLinkSDK.customer().setCreationTime(creationTime);
    }

    //Unity Proxy for SetCustomAppAttribute with a JSON-encoded double value
    public void setCustomAppAttributeJSONDouble(@NonNull String id, String jsonValue) {
        // Decoding produces a Double, so the call below resolves to the Number overload and the
        // value is stored as a number rather than as text or a date.
        Double newValue = Converters.decodeDouble(jsonValue);
        setCustomAppAttribute(id,newValue);
    }

    @Override
    public void setCustomAppAttribute(@NonNull String id, String value) {
        // Text values from Unity arrive here directly. Numbers come through
        // setCustomAppAttributeJSONDouble and dates through the long overload.
        PlayLinkSDK.customer().setCustomAppAttribute(id, value);
    }

    @Override
    public void setCustomAppAttribute(@NonNull String id, Number value) {
        PlayLinkSDK.customer().setCustomAppAttribute(id, value);
    }

    @Override
    public void setCustomAppAttribute(@NonNull String id, Date value) {
        PlayLinkSDK.customer().setCustomAppAttribute(id, value);
    }

    @Override
    public void setFirstName(@NonNull String firstName) {
        PlayLinkSDK.customer().setFirstName(firstName);
    }

    @Override
    public void setGender(@NonNull PSGender gender) {
        PlayLinkSDK.customer().setGender(gender);
    }

    public void setGender(int gender) {
        // Integer overload for Unity. Codes other than 0 and 1 store UNKNOWN through parseGender.
        setGender(parseGender(gender));
    }

    @Override
    public void setLastName(@NonNull String lastName) {
        PlayLinkSDK.customer().setLastName(lastName);
    }

    @Override
    public void setLastPurchaseAmount(double lastPurchaseAmount, String currencyType) {
        // The amount and its currency are passed together as a pair, in the same way as
        // setTotalPurchaseAmount.
        PlayLinkSDK.customer().setLastPurchaseAmount( lastPurchaseAmount, currencyType);
    }

    @Override
    public void setLastPurchaseDate(@NonNull Date date) {
        PlayLinkSDK.customer().setLastPurchaseDate(date);
    }

    @Override
    public void setLevel(long level) {
        PlayLinkSDK.customer().setLevel(level);
    }

    @Override
    public void setLtv12m(long ltv12m) {
        PlayLinkSDK.customer().setLtv12m(ltv12m);
    }

    @Override
    public void setLtv18m(long ltv18m) {
        PlayLinkSDK.customer().setLtv18m(ltv18m);
    }

    @Override
    public void setLtvRetarget(long ltvRetarget) {
        PlayLinkSDK.customer().setLtvRetarget(ltvRetarget);
    }

    @Override
    public void setMainCurrencyBalance(double mainCurrencyBalance) {
        PlayLinkSDK.customer().setMainCurrencyBalance(mainCurrencyBalance);
    }

    @Override
    public void setLPBalance(double lpBalance) {
        PlayLinkSDK.customer().setLPBalance(lpBalance);
    }

    @Override
    public void setMobilePhoneNumber(@NonNull String countryCode, @NonNull String lineNumberPrefix, @NonNull String lineNumber) {
        PlayLinkSDK.customer().setMobilePhoneNumber(countryCode, lineNumberPrefix,lineNumber);
    }

    @Override
    public void setMyVIPTier(int myVipTier) {
        PlayLinkSDK.customer().setMyVIPTier(myVipTier);
    }

    @Override
    public void setPSHostEmail(@NonNull String psHostEmail) {
        PlayLinkSDK.customer().setPSHostEmail(psHostEmail);
    }

    @Override
    public void setPSSupportCode(@NonNull String aPsSupportCode) {
        PlayLinkSDK.customer().setPSSupportCode(aPsSupportCode);
    }

    @Override
    public void setState(@NonNull String state) {
        PlayLinkSDK.customer().setState(state);
    }

    @Override
    public void setTotalPurchaseAmount(double totalPurchaseAmount, String currencyType) {
        PlayLinkSDK.customer().setTotalPurchaseAmount( totalPurchaseAmount, currencyType);
    }

    @Override
    public void setTotalPurchaseCount(long totalPurchaseCount) {
        PlayLinkSDK.customer().setTotalPurchaseCount(totalPurchaseCount);
    }

    @Override
    public void setZipCode(@NonNull String zipCode) {
        PlayLinkSDK.customer().setZipCode(zipCode);
    }

    //######## Overloads

    public void setBirthDate(long value) {
        //time must be converted from epoch in s to ms  *1000L unity->java
        java.util.Date birthDate = new java.util.Date(value * 1000L);
        // For example, a value of 86400 seconds becomes a Date at 86400000 ms. The multiplication
        // uses long arithmetic, so magnitudes above Long.MAX_VALUE / 1000 wrap around.
        setBirthDate(birthDate);
    }

    public void setCreationTime(long value) {
        //time must be converted from epoch in s to ms  *1000L  c#->unity->Java
        java.util.Date creationTime = new java.util.Date(value * 1000L);
        // Uses the same seconds-to-milliseconds step as setBirthDate(long). Without it, a seconds
        // count would be read as milliseconds and land within weeks of the epoch.
        setCreationTime(creationTime);
    }

    //Unity Proxy for setCustomAppAttribute with a date given as epoch seconds
    public void setCustomAppAttribute(@NonNull String id, long value) {
        //time must be converted from epoch in s to ms  *1000L
        java.util.Date time = new java.util.Date(value * 1000L);
        // From Java, an int or long argument picks this overload through primitive widening ahead
        // of the Number overload, which needs boxing. A plain integer is therefore stored as a
        // Date that many seconds after the epoch; pass a boxed Number to store a number.
        setCustomAppAttribute(id, time);
    }

    public void setLastPurchaseDate(long value) {
        //time must be converted from epoch in s to ms  *1000L
        java.util.Date time = new java.util.Date(value * 1000L);
        // The seconds value is converted the same way before it reaches the Date overload of
        // setLastPurchaseDate.
        setLastPurchaseDate(time);
    }

}
