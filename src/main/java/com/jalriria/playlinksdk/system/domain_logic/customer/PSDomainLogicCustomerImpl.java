/*
 * Maintains the profile attributes of the current content-delivery-platform user. Typed setters
 * validate their input and write named attributes, typed getters read them back and convert stored
 * Date, Long, Integer, Double or String values, and custom keys are checked and stored under an
 * "app_" prefix. Customer events arriving on the event bus are routed by name in handleEvent to
 * handlers that set or increment attributes and tags. Writes made through the one-argument-user
 * setUserAttribute turn Dates into ISO 8601 strings and queue a background refresh of the
 * push-notification attribute; a few values are also mirrored into the in-memory key-value store.
 * The constructor assigns every collaborator before it registers with the bus and queues the push
 * and tracking checks, because those calls read them.
 */
package com.jalriria.playlinksdk.system.domain_logic.customer;

import static com.jalriria.playlinksdk.system.domain_logic.customer.PSDomainLogicCustomerImpl.Constants.*;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.enums.PSGender;
import com.jalriria.playlinksdk.exceptions.PSInvalidArgumentsException;
import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.events.PSActionEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.modules.contentdeliveryplatform.PSModuleContentDeliveryPlatform;
import com.jalriria.playlinksdk.system.services.device_information.PSServiceDeviceInformation;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.user.PSCDPUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;
import com.jalriria.playlinksdk.system.utilities.DispatchHandler;
import com.jalriria.playlinksdk.system.utilities.NumberUtilities;
import com.jalriria.playlinksdk.system.utilities.StringUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user is fetched afresh from the content delivery platform on every call and never cached
 * here. When there is no current user, getters return null or their own default, and setters write
 * nothing to the user.
 */
public class PSDomainLogicCustomerImpl extends PSDomainLogicCompact implements PSDomainLogicCustomer {

    /**
     * Returned by logTAG so log output from this class carries a fixed label.
     */
    private static final String TAG = "PSDomainLogicCustomerImpl";
    /**
     * Collaborator fields are public and marked for tests so tests can replace them; the
     * constructor assigns all four before any of them is used.
     */
    @VisibleForTesting
    public PSModuleContentDeliveryPlatform mContentDeliveryPlatform;
    @VisibleForTesting
    public PSServiceEventBus mEventBus;
    @VisibleForTesting
    public PSServicePersistence mServicePersistence;
    /**
     * Cache of reserved attribute names, null until getReservedAttributes or
     * createReservedAttributesHashMap first runs; each key maps to itself, so only a key's
     * presence matters to isReservedAttribute.
     */
    @VisibleForTesting
    public HashMap<String, String> mReservedAttributes;
    @VisibleForTesting
    public PSServiceDeviceInformation mServiceDeviceInfo;
    /**
     * Last tracking value written to the user. It starts as Undetermined, so the first background
     * check always differs from it and writes the attribute.
     */
    public PSAppTrackingState mAppTrackingState;
    /**
     * Last push value written to the user; starts as Undetermined so the first check in
     * setAppPushState always writes, and it is changed only through setPushNotificationState.
     */
    public PSPushNotificationState mPushNotificationState;

    private PSAppTrackingState getAppTrackingState() {
        return mAppTrackingState;
    }

    private PSModuleContentDeliveryPlatform getContentDeliveryPlatform() {
        return mContentDeliveryPlatform;
    }

    /**
     * Reads an event attribute as a Double. A missing attribute gives null, an empty one counts as
     * 1, and any other text goes to NumberUtilities.parseNullableDouble; for example "" gives 1.0
     * and "2.5" gives 2.5. Callers skip the update whenever the result is null.
     */
    @Nullable
    private Double getDoubleAttribute(PSCustomerEvent customerEvent, String key) {

        String attributeString = customerEvent.getAttribute(key);

        if (attributeString != null) {
            if (attributeString.isEmpty()) {
                return 1d;
            } else {
                return NumberUtilities.parseNullableDouble(attributeString);
            }
        } else {
            return null;
        }
    }

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    /**
     * Same rule as getDoubleAttribute but for Long: a missing attribute gives null, an empty one
     * gives 1, and any other text is parsed, so "" gives 1 and "4" gives 4.
     */
    @Nullable
    private Long getLongAttribute(PSCustomerEvent customerEvent, String key) {

        String longString = customerEvent.getAttribute(key);

        if (longString != null) {
            if (longString.isEmpty()) {
                return 1l;
            }
            return NumberUtilities.parseNullableLong(longString);
        } else {
            return null;
        }
    }

    private PSPushNotificationState getPushNotificationState() {
        return mPushNotificationState;
    }

    private PSServiceDeviceInformation getServiceDeviceInfo() {
        return mServiceDeviceInfo;
    }

    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    /**
     * Order matters: the four collaborators, both state fields and the dispatch handler are set
     * first, because registerToEventBus reads the bus and the two state methods read the device
     * service, the dispatch handler and the state fields.
     */
    public PSDomainLogicCustomerImpl(PSModuleContentDeliveryPlatform contentDeliveryPlatform,
                                     PSServiceEventBus eventBus,
                                     PSServicePersistence servicePersistence,
                                     PSServiceDeviceInformation serviceDeviceInformation) {
        mContentDeliveryPlatform = contentDeliveryPlatform;
        mEventBus = eventBus;
        mServicePersistence = servicePersistence;
        mServiceDeviceInfo = serviceDeviceInformation;
        mAppTrackingState = PSAppTrackingState.Undetermined;
        mPushNotificationState = PSPushNotificationState.Undetermined;
        // Must be created before setAppPushState and setAppLimitedTrackingState below, which queue
        // their work on this handler.
        mDispatchHandler = new DispatchHandler();
        registerToEventBus();
        setAppPushState();
        setAppLimitedTrackingState();
    }

    /**
     * Mirrors a value into the in-memory store. A value the store rejects is only printed, so the
     * user attribute written just before it stays set while the memory copy is absent.
     */
    private void setValueToMemoryStore(String key, Object object) {
        PSKeyValueStore memoryStore = null;
        try {
            memoryStore = getServicePersistence().getInMemoryKeyValueStore();
            memoryStore.setObjectForKey(key, object);
        } catch (UnsupportedObjectException e) {
            e.printStackTrace();
        }
    }


    // #mark - Customer Attributes

    public HashMap<String, String> createReservedAttributesHashMap() {

        // Builds a new map on every call and replaces the cache. The keys are bare names with no
        // "app_" prefix, which is what isReservedAttribute compares a custom key against before
        // formatting.
        HashMap<String, String> reservedAttributes = new HashMap<String, String>();
        // CDP-reserved attributes
        reservedAttributes.put(RESERVED_ATTRIBUTE_FirstName, RESERVED_ATTRIBUTE_FirstName);
        reservedAttributes.put(RESERVED_ATTRIBUTE_LastName, RESERVED_ATTRIBUTE_LastName);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Gender, RESERVED_ATTRIBUTE_Gender);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Mobile, RESERVED_ATTRIBUTE_Mobile);
        reservedAttributes.put(RESERVED_ATTRIBUTE_City, RESERVED_ATTRIBUTE_City);
        reservedAttributes.put(RESERVED_ATTRIBUTE_State, RESERVED_ATTRIBUTE_State);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Country, RESERVED_ATTRIBUTE_Country);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Zip, RESERVED_ATTRIBUTE_Zip);

        reservedAttributes.put(RESERVED_ATTRIBUTE_Date_of_birth, RESERVED_ATTRIBUTE_Date_of_birth);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Main_currency_balance, RESERVED_ATTRIBUTE_Main_currency_balance);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Level, RESERVED_ATTRIBUTE_Level);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Creation_time, RESERVED_ATTRIBUTE_Creation_time);

        reservedAttributes.put(RESERVED_ATTRIBUTE_Last_purchase_amount, RESERVED_ATTRIBUTE_Last_purchase_amount);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Last_purchase_date, RESERVED_ATTRIBUTE_Last_purchase_date);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Currency_type, RESERVED_ATTRIBUTE_Currency_type);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Total_purchases_count, RESERVED_ATTRIBUTE_Total_purchases_count);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Total_purchases_amount, RESERVED_ATTRIBUTE_Total_purchases_amount);

        reservedAttributes.put(RESERVED_ATTRIBUTE_App_ver, RESERVED_ATTRIBUTE_App_ver);
        reservedAttributes.put(RESERVED_ATTRIBUTE_App_segmentation_label, RESERVED_ATTRIBUTE_App_segmentation_label);

        reservedAttributes.put(RESERVED_ATTRIBUTE_Ltv_12m, RESERVED_ATTRIBUTE_Ltv_12m);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Ltv_18m, RESERVED_ATTRIBUTE_Ltv_18m);
        reservedAttributes.put(RESERVED_ATTRIBUTE_Ltv_retarget, RESERVED_ATTRIBUTE_Ltv_retarget);

        // JalriRia-reserved attributes
        reservedAttributes.put(RESERVED_ATTRIBUTE_PS_host_email, RESERVED_ATTRIBUTE_PS_host_email);
        reservedAttributes.put(RESERVED_ATTRIBUTE_PS_support_code, RESERVED_ATTRIBUTE_PS_support_code);
        reservedAttributes.put(RESERVED_ATTRIBUTE_PS_myvip_tier, RESERVED_ATTRIBUTE_PS_myvip_tier);
        reservedAttributes.put(RESERVED_ATTRIBUTE_PS_lp_balance, RESERVED_ATTRIBUTE_PS_lp_balance);

        mReservedAttributes = reservedAttributes;
        return reservedAttributes;
    }

    /**
     * A stored value that is not a String, including a missing one, yields null.
     */
    public String getAppSegmentationLabel() {

        Object appSegLabel = getUserAttribute(RESERVED_ATTRIBUTE_App_segmentation_label);
        return (appSegLabel instanceof String) ? (String) appSegLabel : null;
    }

    public String getAppVersion() {

        Object appVersion = getUserAttribute(RESERVED_ATTRIBUTE_App_ver);
        return (appVersion instanceof String) ? (String) appVersion : null;
    }

    /**
     * Accepts three stored forms: a Date as is, a Long as epoch milliseconds, or a String parsed
     * as ISO 8601. Because setBirthDate stores Dates as ISO strings through setUserAttribute,
     * values written here come back through the String branch.
     */
    public Date getBirthDate() {

        Object date = getUserAttribute(RESERVED_ATTRIBUTE_Date_of_birth);

        if (date instanceof Date) {
            return (Date) date;

        } else if (date instanceof Long) {
            return new Date((Long) date);

        } else if (date instanceof String) {
            return DateUtilities.getTimestampFromISO8601String((String) date);

        } else {
            return null;
        }
    }

    public String getCity() {

        PSCDPUser user = getCurrentUser();
        return (user != null) ? user.getCity() : null;
    }

    public String getCountry() {

        PSCDPUser user = getCurrentUser();
        return (user != null) ? user.getCountry() : null;
    }

    /**
     * Same three-way conversion as getBirthDate; any other stored type, or no value, gives null.
     */
    public Date getCreationTime() {

        Object date = getUserAttribute(RESERVED_ATTRIBUTE_Creation_time);
        if (date instanceof Date) {
            return (Date) date;

        } else if (date instanceof Long) {
            return new Date((Long) date);

        } else if (date instanceof String) {
            return DateUtilities.getTimestampFromISO8601String((String) date);

        } else {
            return null;
        }
    }

    /**
     * Unlike most getters here, a missing or non-String value yields an empty string rather than
     * null.
     */
    public String getCurrencyType() {

        Object type = getUserAttribute(RESERVED_ATTRIBUTE_Currency_type);
        return (type instanceof String) ? (String) type : "";
    }

    /**
     * Delegates to the content delivery platform on every call; a null result means no user is
     * present and every caller in this class treats it that way.
     */
    @VisibleForTesting
    public PSCDPUser getCurrentUser() {
        return getContentDeliveryPlatform().getCurrentUser();
    }

    /**
     * Applies the same "app_" prefix as the setters but skips their key checks, so "coins" reads
     * the attribute stored as "app_coins".
     */
    public Object getCustomAppAttribute(@NonNull String key) {
        return getUserAttribute(getFormattedKey(key));
    }

    /**
     * The first call stores the device's identifier-for-vendor in the secured store, and later
     * calls return that stored value, so the ID stays fixed even if the device identifier later
     * changes. A store rejection is printed and yields null.
     */
    public String getCustomerGuestId() {

        String guestId = null;
        PSKeyValueStore secureStore = null;

        try {
            secureStore = getServicePersistence().getSecuredKeyValueStore();
            if (secureStore.containsValueForKey(PS_SDK_GUEST_ID)) {
                guestId = (String) secureStore.objectForKey(PS_SDK_GUEST_ID);
            } else {
                guestId = getServiceDeviceInfo().getIdentifierForVendor();
                secureStore.setObjectForKey(PS_SDK_GUEST_ID, guestId);
            }
        } catch (UnsupportedObjectException e) {
            handleUnsupportedObjectException(e);
            return null;
        }

        return guestId;
    }

    /**
     * Reads the set of event names that handleEvent's default branch skips. The cast is unchecked,
     * so the store is expected to hold a Set of Strings under this key before any unlisted
     * customer event arrives.
     */
    public Set<String> getFilterEventsValueFromMemoryStore() {

        PSKeyValueStore memoryStore = getServicePersistence().getInMemoryKeyValueStore();
        return (Set<String>) memoryStore.objectForKey("excludeUserAttributeChangeEvent");
    }

    public String getFirstName() {

        PSCDPUser user = getCurrentUser();
        return (user != null) ? user.getFirstName() : null;
    }

    public String getFormattedKey(String key) {
        return "app_" + key;
    }

    /**
     * Parses the stored gender by upper-casing it with the default locale and looking up the
     * PSGender constant; no user, no stored value, or text that names no constant all give
     * UNKNOWN.
     */
    public PSGender getGender() {

        try {
            PSCDPUser user = getCurrentUser();
            if (user == null) {
                return PSGender.UNKNOWN;
            }
            String userGender = user.getGender();

            if (userGender == null) {
                return PSGender.UNKNOWN;
            } else {
                // valueOf throws IllegalArgumentException for unknown text, which the catch below
                // turns into UNKNOWN; a lowercase name written by setGender maps back to its
                // constant here.
                return PSGender.valueOf(userGender.toUpperCase(Locale.getDefault()));
            }

        } catch (IllegalArgumentException e) {
            return PSGender.UNKNOWN;
        }
    }

    /**
     * Unlike getMainCurrencyBalance, a missing or non-numeric stored value yields 0 instead of
     * null. The String branch covers balances written as text by handleRewardCompleteEvent.
     */
    public Double getLPBalance() {

        Object balance = getUserAttribute(RESERVED_ATTRIBUTE_PS_lp_balance);

        if (balance instanceof Double) {
            return (Double) balance;

        } else if (balance instanceof String) {
            return NumberUtilities.parseNullableDouble((String) balance);

        } else {
            return 0d;
        }
    }

    public String getLastName() {

        PSCDPUser user = getCurrentUser();
        return (user != null) ? user.getLastName() : null;
    }

    /**
     * A Double comes from setLastPurchaseAmount; a String is parsed; anything else, including no
     * user, gives null.
     */
    public Double getLastPurchaseAmount() {

        Object amount = getUserAttribute(RESERVED_ATTRIBUTE_Last_purchase_amount);

        if (amount instanceof Double) {
            return (Double) amount;

        } else if (amount instanceof String) {
            return NumberUtilities.parseNullableDouble((String) amount);

        } else {
            return null;
        }
    }

    /**
     * Same Date, Long and String conversion as getBirthDate, applied to the last purchase date.
     */
    public Date getLastPurchaseDate() {

        Object date = getUserAttribute(RESERVED_ATTRIBUTE_Last_purchase_date);

        if (date instanceof Date) {
            return (Date) date;

        } else if (date instanceof Long) {
            return new Date((Long) date);

        } else if (date instanceof String) {
            return DateUtilities.getTimestampFromISO8601String((String) date);

        } else {
            return null;
        }
    }

    /**
     * setLevel boxes its long to a Long, so values written here match the first branch; String
     * values are parsed and other types give null.
     */
    public Long getLevel() {

        Object current_level = getUserAttribute(RESERVED_ATTRIBUTE_Level);

        if (current_level instanceof Long) {
            return (Long) current_level;

        } else if (current_level instanceof String) {
            return NumberUtilities.parseNullableLong((String) current_level);

        } else {
            return null;
        }
    }

    /**
     * All three lifetime-value getters follow one pattern: Long returned as is, String parsed,
     * anything else null.
     */
    public Long getLtv12m() {

        Object ltv = getUserAttribute(RESERVED_ATTRIBUTE_Ltv_12m);

        if (ltv instanceof Long) {
            return (Long) ltv;

        } else if (ltv instanceof String) {
            return NumberUtilities.parseNullableLong((String) ltv);

        } else {
            return null;
        }
    }

    public Long getLtv18m() {

        Object ltv = getUserAttribute(RESERVED_ATTRIBUTE_Ltv_18m);

        if (ltv instanceof Long) {
            return (Long) ltv;

        } else if (ltv instanceof String) {
            return NumberUtilities.parseNullableLong((String) ltv);

        } else {
            return null;
        }
    }

    public Long getLtvRetarget() {

        Object ltv = getUserAttribute(RESERVED_ATTRIBUTE_Ltv_retarget);

        if (ltv instanceof Long) {
            return (Long) ltv;

        } else if (ltv instanceof String) {
            return NumberUtilities.parseNullableLong((String) ltv);

        } else {
            return null;
        }
    }

    /**
     * Mirrors getLastPurchaseAmount: Double as is, String parsed, otherwise null.
     */
    public Double getMainCurrencyBalance() {

        Object balance = getUserAttribute(RESERVED_ATTRIBUTE_Main_currency_balance);

        if (balance instanceof Double) {
            return (Double) balance;

        } else if (balance instanceof String) {
            return NumberUtilities.parseNullableDouble((String) balance);

        } else {
            return null;
        }
    }

    public String getMobilePhoneNumber() {

        PSCDPUser user = getCurrentUser();
        return (user != null) ? user.getMobilePhoneNumber() : null;
    }

    /**
     * setMyVIPTier boxes an int, so the Integer branch matches its writes. A missing value gives
     * 0, not null.
     */
    public Integer getMyVIPTier() {

        Object tier = getUserAttribute(RESERVED_ATTRIBUTE_PS_myvip_tier);

        if (tier instanceof Integer) {
            return (Integer) tier;

        } else if (tier instanceof String) {
            return NumberUtilities.parseNullableInt((String) tier);

        } else {
            return 0;
        }
    }

    public String getPSHostEmail() {

        Object email = getUserAttribute(RESERVED_ATTRIBUTE_PS_host_email);
        return (email instanceof String) ? (String) email : null;
    }

    public String getPSSupportCode() {

        Object supportCode = getUserAttribute(RESERVED_ATTRIBUTE_PS_support_code);
        return (supportCode instanceof String) ? (String) supportCode : null;
    }

    public String getPlayerNetworkId() {

        PSCDPUser user = getCurrentUser();
        return (user != null) ? user.getPlayerNetworkId() : null;
    }

    /**
     * Builds the reserved-name map lazily on first use and returns the cached map afterwards.
     */
    public HashMap<String, String> getReservedAttributes() {

        if (mReservedAttributes != null) {
            return mReservedAttributes;
        } else {
            return createReservedAttributesHashMap();
        }
    }

    public String getState() {

        PSCDPUser user = getCurrentUser();
        return (user != null) ? user.getState() : null;
    }

    /**
     * Same Double or String reading as getLastPurchaseAmount, for the running purchase total.
     */
    public Double getTotalPurchaseAmount() {

        Object amount = getUserAttribute(RESERVED_ATTRIBUTE_Total_purchases_amount);

        if (amount instanceof Double) {
            return (Double) amount;

        } else if (amount instanceof String) {
            return NumberUtilities.parseNullableDouble((String) amount);

        } else {
            return null;
        }
    }

    /**
     * A Long comes from setTotalPurchaseCount; a String is parsed; anything else gives null.
     */
    public Long getTotalPurchaseCount() {

        Object count = getUserAttribute(RESERVED_ATTRIBUTE_Total_purchases_count);

        if (count instanceof Long) {
            return (Long) count;

        } else if (count instanceof String) {
            return NumberUtilities.parseNullableLong((String) count);

        } else {
            return null;
        }
    }

    /**
     * Central read path for attribute getters: returns the raw stored object, whose type depends
     * on how it was written, or null when there is no user or no value for the key.
     */
    @Nullable
    public Object getUserAttribute(@NonNull String key) {

        PSCDPUser user = getCurrentUser();
        if (user != null) {
            Map<String, Object> userAttributes = user.getUserAttributes();
            return userAttributes.get(key);
        } else {
            return null;
        }
    }

    public String getZipCode() {

        PSCDPUser user = getCurrentUser();
        return (user != null) ? user.getZip() : null;
    }

    /**
     * Publishes two events with the same name and timestamp: an info event with no attributes and
     * an action event carrying "true" or "false" under the unsubscribe attribute.
     */
    public void globalEmailUnsubscribe(boolean unsubscribe) {

        Date timestamp = new Date();
        String unsubscribeBool = unsubscribe ? "true" : "false";

        PSEvent infoEvent = new PSInfoEvent(EVENT_EMAIL_UNSUBSCRIBE, timestamp);

        PSEvent actionEvent = new PSActionEvent(EVENT_EMAIL_UNSUBSCRIBE, timestamp);
        actionEvent.addAttribute(ATTRIBUTE_EMAIL_UNSUBSCRIBE, unsubscribeBool);

        getEventBus().publishEvent(EVENT_EMAIL_UNSUBSCRIBE, null, infoEvent);
        getEventBus().publishEvent(EVENT_EMAIL_UNSUBSCRIBE, null, actionEvent);
    }

    /**
     * Called for every PSCustomerEvent from the bus. Five event names get dedicated handlers that
     * update specific counters and amounts; any other name has all its attributes copied onto the
     * user unless it is listed in the memory-store filter set.
     */
    @VisibleForTesting
    public void handleEvent(@NonNull PSCustomerEvent customerEvent) {

        switch (customerEvent.getName()) {

            case "purchase_complete":
                handleECommerceCompleteEvent(customerEvent);
                break;

            case "collect_daily_bonus":
                handleCollectDailyBonusEvent(customerEvent);
                break;

            case "no_balance":
                handleNoBalanceEvent(customerEvent);
                break;

            case "collect_time_reward":
                handleCollectTimeRewardEvent(customerEvent);
                break;

            case "ps_reward_purchase_complete":
                handleRewardCompleteEvent(customerEvent);
                break;

            default:

                // Filtered names return early, so neither their attributes nor their tag reach the
                // user.
                if (getFilterEventsValueFromMemoryStore().contains(customerEvent.getName())) {
                    return;
                } else {
                    handleGeneralCustomerEvent(customerEvent);
                }
                break;
        }
    }

    public void handleUnsupportedObjectException(@NonNull UnsupportedObjectException exception) {

        exception.printStackTrace();
    }
    /**
     * Sets the last bonus amount and adds to the running bonus count. An empty attribute counts as
     * 1, so a bare "total_daily_bonus_count" entry adds 1 per event.
     */
    private void handleCollectDailyBonusEvent(@NonNull PSCustomerEvent customerEvent) {

        PSCDPUser user = getCurrentUser();

        if (user != null) {

            Double dailyBonusAmount = getDoubleAttribute(customerEvent, "last_daily_bonus_amount");
            if (dailyBonusAmount != null) {
                user.setUserAttribute("last_daily_bonus_amount", dailyBonusAmount);
            }

            Double dailyBonusCount = getDoubleAttribute(customerEvent, "total_daily_bonus_count");
            if (dailyBonusCount != null) {
                // intValue truncates toward zero, so a count of "2.7" adds 2.
                user.incrementUserAttribute("total_daily_bonus_count", dailyBonusCount.intValue());
            }
        }
    }

    /**
     * Same pattern as the daily bonus handler, using the time bonus attribute names.
     */
    private void handleCollectTimeRewardEvent(@NonNull PSCustomerEvent customerEvent) {

        PSCDPUser user = getCurrentUser();

        if (user != null) {

            Double timeBonusAmount = getDoubleAttribute(customerEvent, "last_time_bonus_amount");
            if (timeBonusAmount != null) {
                user.setUserAttribute("last_time_bonus_amount", timeBonusAmount);
            }

            Double timeBonusCount = getDoubleAttribute(customerEvent, "total_time_bonus_count");
            if (timeBonusCount != null) {
                user.incrementUserAttribute("total_time_bonus_count", timeBonusCount.intValue());
            }
        }
    }

    /**
     * Turns a purchase event into reserved purchase attributes. Example: last_purchase_amount
     * "4.99", currency_type "USD", total_purchases_count "" and total_purchases_amount "" set the
     * last amount to 4.99 with USD, add 1 to the count and add 4.99 to the total.
     */
    private void handleECommerceCompleteEvent(@NonNull PSCustomerEvent customerEvent) {

        PSCDPUser user = getCurrentUser();

        if (user != null) {
            // set last_purchase_amount
            Double amount = NumberUtilities.parseNullableDouble(customerEvent.getAttribute(RESERVED_ATTRIBUTE_Last_purchase_amount));
            String currencyType = customerEvent.getAttribute(RESERVED_ATTRIBUTE_Currency_type);
            // Both the amount and a non-empty currency are required; without a currency nothing is
            // written for the amount.
            if (amount != null && currencyType != null && !currencyType.isEmpty()) {
                setLastPurchaseAmount(amount, currencyType);
            }

            String dateString = customerEvent.getAttribute(RESERVED_ATTRIBUTE_Last_purchase_date);
            // The date attribute is read as epoch milliseconds, not as ISO text; for example
            // "1000" becomes a Date one second after the epoch.
            Long timestamp = NumberUtilities.parseNullableLong(dateString);
            if (dateString != null && timestamp != null) {
                Date date = new Date(timestamp);
                setLastPurchaseDate(date);
            }

            // set total_purchases_count
            String purchasesCountString = customerEvent.getAttribute(RESERVED_ATTRIBUTE_Total_purchases_count);
            // A numeric string replaces the stored count outright, while an empty string adds 1; a
            // missing attribute leaves the count unchanged.
            if (purchasesCountString != null) {
                if (purchasesCountString.length() > 0) {
                    Long count = NumberUtilities.parseNullableLong(purchasesCountString);
                    if (count != null) {
                        setTotalPurchaseCount(count.intValue());
                    }
                } else {
                    // This increment bypasses setTotalPurchaseCount, so the in-memory copy of the
                    // count is not updated on this path.
                    user.incrementUserAttribute(RESERVED_ATTRIBUTE_Total_purchases_count, 1);
                }
            }

            // set total_purchases_amount
            String purchasesAmountString = customerEvent.getAttribute(RESERVED_ATTRIBUTE_Total_purchases_amount);
            // The total also needs a non-empty currency. A numeric string replaces the total and
            // updates the memory copy; an empty string adds this event's last purchase amount
            // instead.
            if (purchasesAmountString != null && currencyType != null && !currencyType.isEmpty()) {
                if (purchasesAmountString.length() > 0) {
                    Double purchasesAmount = NumberUtilities.parseNullableDouble(purchasesAmountString);
                    if (purchasesAmount != null) {
                        setTotalPurchaseAmount(purchasesAmount, currencyType);
                    }
                } else {
                    if (amount != null) {
                        // Skipped when the event carried no parseable last purchase amount, so an
                        // empty total with no amount changes nothing.
                        user.incrementUserAttribute(RESERVED_ATTRIBUTE_Total_purchases_amount, amount);
                    }
                }
            }
        }
    }

    /**
     * Copies every event attribute onto the user key by key through setUserAttribute, so each copy
     * also queues a push-state refresh; the tag is applied afterwards, and only when both the tag
     * and the user exist.
     */
    private void handleGeneralCustomerEvent(@NonNull PSCustomerEvent customerEvent) {

        // Set user attributes
        HashMap<String, String> attributes = customerEvent.getAttributes();
        if (attributes != null) {
            for (String key : attributes.keySet()) {
                setUserAttribute(key, attributes.get(key));
            }
        }
        // Set user tag
        String tag = customerEvent.getTag();
        PSCDPUser user = getCurrentUser();

        if (tag != null && user != null) {
            user.setUserTag(tag);
        }
    }

    /**
     * Adds to "no_balance_count"; an empty attribute adds 1 and a missing one adds nothing.
     */
    private void handleNoBalanceEvent(@NonNull PSCustomerEvent customerEvent) {

        PSCDPUser user = getCurrentUser();

        if (user != null) {
            Long count = getLongAttribute(customerEvent, "no_balance_count");
            if (count != null) {
                user.incrementUserAttribute("no_balance_count", count.intValue());
            }
        }
    }

    /**
     * Prints the exception's stack trace and does nothing more.
     */
    @VisibleForTesting
    public void handleNumberFormatException(@NonNull NumberFormatException exception) {

        exception.printStackTrace();
    }

    /**
     * Applies the event's tag, then stores its "lp_balance" text under the reserved balance key.
     * Writing directly on the user skips the Date conversion and the push refresh, and
     * getLPBalance later parses the String.
     */
    private void handleRewardCompleteEvent(@NonNull PSCustomerEvent customerEvent) {

        PSCDPUser user = getCurrentUser();

        if (user != null) {

            String tag = customerEvent.getTag();
            if (tag != null) {
                user.setUserTag(tag);
            }

            String balance = customerEvent.getAttribute("lp_balance");
            if (balance != null) {
                user.setUserAttribute(RESERVED_ATTRIBUTE_PS_lp_balance, balance);
            }
        }
    }

    /**
     * matches() requires the whole key to fit the pattern, so "coin_2" passes while "Coins" and
     * "coin-2" fail; an empty key matches and is accepted.
     */
    public boolean hasInvalidCharacters(@NonNull String key) {

        Pattern regex = Pattern.compile("[a-z0-9_]*$");
        Matcher matcher = regex.matcher(key);
        return !matcher.matches();
    }

    /**
     * Case-sensitive check on leading letters only, so "pskey" and "ltvx" are rejected as well as
     * "ps_x".
     */
    public boolean hasReservedAttributePrefix(@NonNull String key) {

        return (key.startsWith("ps") || key.startsWith("ltv"));
    }

    public boolean isAnonymous() {

        PSCDPUser user = getCurrentUser();
        return (user != null) && user.isAnonymous();
    }

    public boolean isLoggedIn() {

        PSCDPUser user = getCurrentUser();
        return (user != null) && user.isLoggedIn();
    }

    @NonNull
    public String logTAG() {
        return TAG;
    }

    /**
     * Looks up the bare key, so a custom key equal to a reserved name such as "level" is rejected
     * before any prefix is added.
     */
    public Boolean isReservedAttribute(@NonNull String key) {

        return getReservedAttributes().get(key) != null;
    }

    /**
     * Checks run in order (reserved name, reserved prefix, allowed characters), and the first
     * failure throws PSInvalidArgumentsException. A passing key is stored with the "app_" prefix,
     * so "coins" becomes "app_coins".
     */
    public void privateSetCustomAppAttribute(@NonNull String key, Object value) {

        // Check it is not a reserved attribute key
        if (isReservedAttribute(key)) {
            throw new PSInvalidArgumentsException("Reserved attribute: Please use the designated method for this attribute");
        }
        // Check it is not a prefixed-reserved attribute key
        if (hasReservedAttributePrefix(key)) {
            throw new PSInvalidArgumentsException("Reserved attribute prefix: Please avoid using " + "\"ps\"" + " or " + "\"ltv\" prefixes");
        }
        // Check that it only uses lowercase, numbers and underscores
        if (hasInvalidCharacters(key)) {
            throw new PSInvalidArgumentsException("Invalid attribute key character: Please use only lowercase, numbers and underscores characters");
        }
        // Format key
        String keyFormatted = getFormattedKey(key);
        setUserAttribute(keyFormatted, value);
    }

    /**
     * Both the info and the action event carry the rating as a string under the same attribute and
     * share one timestamp.
     */
    public void rateApp(int rate) {

        Date timestamp = new Date();
        String rateStr = String.valueOf(rate);

        PSEvent infoEvent = new PSInfoEvent(EVENT_RATE_APP, timestamp);
        infoEvent.addAttribute(ATTRIBUTE_RATE, rateStr);

        PSEvent actionEvent = new PSActionEvent(EVENT_RATE_APP, timestamp);
        actionEvent.addAttribute(ATTRIBUTE_RATE, rateStr);

        getEventBus().publishEvent(EVENT_RATE_APP, null, infoEvent);
        getEventBus().publishEvent(EVENT_RATE_APP, null, actionEvent);
    }

    /**
     * Subscribes handleEvent to every PSCustomerEvent on the bus; the constructor calls it once.
     */
    @VisibleForTesting
    public void registerToEventBus() {

        getEventBus().register(PSCustomerEvent.class, event ->
        {
                handleEvent((PSCustomerEvent) event);
        });
    }

    /**
     * Only the reserved-name check applies here; the prefix and character checks used when setting
     * are not repeated before removing "app_" plus the key.
     */
    public void removeCustomAppAttribute(@NonNull String key) {

        // Check it is not a reserved attribute key
        if (isReservedAttribute(key)) {
            throw new PSInvalidArgumentsException("Reserved attribute: Please use the designated method for this attribute");
        }

        String keyFormatted = getFormattedKey(key);
        PSCDPUser user = getCurrentUser();

        if (user != null) {
            user.removeUserAttribute(keyFormatted);
        }
    }

    /**
     * Assigned once in the constructor, before the state checks that queue work on it.
     */
    private final DispatchHandler mDispatchHandler;

    private DispatchHandler getDispatchHandler() {
        return mDispatchHandler;
    }

    /**
     * Runs on a background thread. It returns early when there is no user, leaving the stored
     * state unchanged so a later call retries, and otherwise writes the -1, 0 or 1 value only when
     * it differs from the last one written.
     */
    public void setAppLimitedTrackingState() {
        getDispatchHandler().asyncDispatchToBackground(() -> {
            PSCDPUser user = getCurrentUser();
            if (user == null) {
                return;
            }
            PSAppTrackingState newTrackingState;
            boolean isAppTrackingEnabled = getServiceDeviceInfo().isAdvertisingTrackingEnabled();
            if (isAppTrackingEnabled) {
                newTrackingState = PSAppTrackingState.Enabled;
            } else {
                newTrackingState = PSAppTrackingState.Disabled;
            }
            if (getAppTrackingState() != newTrackingState) {
                // Written on the user directly rather than through this class's setUserAttribute,
                // which would also queue a push refresh.
                user.setUserAttribute("app_limited_tracking", newTrackingState.value);
                mAppTrackingState = newTrackingState;
            }
        });
    }
    /**
     * Called from the constructor and after every setUserAttribute write. It writes on the user
     * directly, because going through setUserAttribute would queue this same check again without
     * end.
     */
    @VisibleForTesting
    public void setAppPushState() {

        // Check the current push notification status is different than the last one recorded.
        // If so, update it, and update the last status recorded.
        getDispatchHandler().asyncDispatchToBackground(() ->{
            PSPushNotificationState newPushState;
            boolean isPushEnabled = getServiceDeviceInfo().isPushNotificationsEnabled();
            if (isPushEnabled){
                newPushState = PSPushNotificationState.Enabled;
            } else {
                newPushState = PSPushNotificationState.Disabled;
            }
            PSCDPUser user = getCurrentUser();
            // The state is recorded only when the write happens, so with no user the next call
            // sees the difference again and retries.
            if (getPushNotificationState() != newPushState && user != null)
            {
                user.setUserAttribute("app_push_enabled", newPushState.value);
                setPushNotificationState(newPushState);
            }
        });
    }

    public void setAppSegmentationLabel(@NonNull String appSegmentationLabel) {

        if (appSegmentationLabel == null) {
            throwNullValueException(RESERVED_ATTRIBUTE_App_segmentation_label);
        }
        setUserAttribute(RESERVED_ATTRIBUTE_App_segmentation_label, appSegmentationLabel);
    }

    public void setAppVersion(@NonNull String appVersion) {

        if (appVersion == null) {
            throwNullValueException("appVersion");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_App_ver, appVersion);
    }

    /**
     * Goes through setUserAttribute, which stores the Date as an ISO 8601 string.
     */
    public void setBirthDate(@NonNull Date birthDate) {

        if (birthDate == null) {
            throwNullValueException("birthDate");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_Date_of_birth, birthDate);
    }

    public void setCity(@NonNull String city) {

        if (city == null) {
            throwNullValueException("city");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_City, city);
    }

    public void setCountry(@NonNull String country) {

        if (country == null) {
            throwNullValueException("country");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_Country, country);
    }

    public void setCreationTime(@NonNull Date creationTime) {

        if (creationTime == null) {
            throwNullValueException("creationTime");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_Creation_time, creationTime);
    }

    public void setCustomAppAttribute(@NonNull String key, String value) {
        privateSetCustomAppAttribute(key, value);
    }

    public void setCustomAppAttribute(@NonNull String key, Number value) {
        privateSetCustomAppAttribute(key, value);
    }

    public void setCustomAppAttribute(@NonNull String key, Date value) {
        privateSetCustomAppAttribute(key, value);
    }

    public void setFirstName(@NonNull String firstName) {

        if (firstName == null) {
            throwNullValueException("firstName");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_FirstName, firstName);
    }

    /**
     * UNKNOWN is never stored; any other constant is stored as its lowercase name, which getGender
     * upper-cases to read back.
     */
    public void setGender(@NonNull PSGender gender) {

        if (gender == null) {
            throwNullValueException("gender");
        }
        if (gender == PSGender.UNKNOWN) {
            return;
        }
        setUserAttribute(RESERVED_ATTRIBUTE_Gender, gender.name().toLowerCase(Locale.getDefault()));
    }

    public void setLPBalance(double balance) {

        setUserAttribute(RESERVED_ATTRIBUTE_PS_lp_balance, balance);
    }

    public void setLastName(@NonNull String lastName) {

        if (lastName == null) {
            throwNullValueException("lastName");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_LastName, lastName);
    }

    /**
     * Writes the amount and the currency as two attributes, so two push refreshes are queued.
     */
    public void setLastPurchaseAmount(double amount, String currencyType) {

        setUserAttribute(RESERVED_ATTRIBUTE_Last_purchase_amount, amount);
        setUserAttribute(RESERVED_ATTRIBUTE_Currency_type, currencyType);
    }

    public void setLastPurchaseDate(@NonNull Date lastPurchaseDate) {

        if (lastPurchaseDate == null) {
            throwNullValueException("lastPurchaseDate");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_Last_purchase_date, lastPurchaseDate);
    }

    /**
     * Also mirrors the level into the in-memory store, and that copy is written even when there is
     * no current user.
     */
    public void setLevel(long level) {

        setUserAttribute(RESERVED_ATTRIBUTE_Level, level);
        setValueToMemoryStore(MEMORY_KEY_FOR_LEVEL, level);
    }

    public void setLtv12m(long ltv12m) {

        setUserAttribute(RESERVED_ATTRIBUTE_Ltv_12m, ltv12m);
    }

    public void setLtv18m(long ltv18m) {

        setUserAttribute(RESERVED_ATTRIBUTE_Ltv_18m, ltv18m);
    }

    public void setLtvRetarget(long ltvRetarget) {

        setUserAttribute(RESERVED_ATTRIBUTE_Ltv_retarget, ltvRetarget);
    }

    public void setMainCurrencyBalance(double mainCurrencyBalance) {

        setUserAttribute(RESERVED_ATTRIBUTE_Main_currency_balance, mainCurrencyBalance);
    }

    /**
     * Each part is checked in turn, so the first null part is the one named in the exception; the
     * parts are then joined by StringUtilities.formatTelephone.
     */
    public void setMobilePhoneNumber(@NonNull String countryCode, @NonNull String areaCode, @NonNull String phoneNumber) {

        if (countryCode == null) {
            throwNullValueException("countryCode");
        }
        if (areaCode == null) {
            throwNullValueException("areaCode");
        }
        if (phoneNumber == null) {
            throwNullValueException("phoneNumber");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_Mobile, StringUtilities.formatTelephone(countryCode, areaCode, phoneNumber));
    }

    /**
     * Stores a boxed Integer, matching getMyVIPTier's first branch, and mirrors the tier into
     * memory.
     */
    public void setMyVIPTier(int myVipTier) {

        setUserAttribute(RESERVED_ATTRIBUTE_PS_myvip_tier, myVipTier);
        setValueToMemoryStore(MEMORY_KEY_FOR_VIP_TIER, myVipTier);
    }

    public void setPSHostEmail(@NonNull String psHostEmail) {

        if (psHostEmail == null) {
            throwNullValueException("hostEmail");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_PS_host_email, psHostEmail);
    }

    /**
     * Unlike the other setters, a null code is ignored rather than rejected.
     */
    public void setPSSupportCode(@NonNull String psSupportCode) {

        if (psSupportCode == null) {
            return;
        }
        setUserAttribute(RESERVED_ATTRIBUTE_PS_support_code, psSupportCode);
    }

    @VisibleForTesting
    public void setPushNotificationState(PSPushNotificationState pushNotificationState) {
        mPushNotificationState = pushNotificationState;
    }

    public void setState(@NonNull String state) {

        if (state == null) {
            throwNullValueException("state");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_State, state);
    }

    /**
     * Writes the total and its currency, then mirrors the total into memory;
     * handleECommerceCompleteEvent calls this when a purchase event carries a numeric total.
     */
    public void setTotalPurchaseAmount(double amount, String currencyType) {

        setUserAttribute(RESERVED_ATTRIBUTE_Total_purchases_amount, amount);
        setUserAttribute(RESERVED_ATTRIBUTE_Currency_type, currencyType);
        setValueToMemoryStore(MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT, amount);
    }

    /**
     * Writes the count and mirrors it into memory; the empty-count increment in the purchase
     * handler skips this method.
     */
    public void setTotalPurchaseCount(long totalPurchaseCount) {

        setUserAttribute(RESERVED_ATTRIBUTE_Total_purchases_count, totalPurchaseCount);
        setValueToMemoryStore(MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT, totalPurchaseCount);
    }

    /**
     * Main write path used by the typed setters and custom-attribute code. It does nothing without
     * a user, otherwise stores the value and queues a push-state refresh, so each attribute write
     * can update "app_push_enabled".
     */
    @VisibleForTesting
    public void setUserAttribute(String key, Object value)
    {
        final PSCDPUser currentUser = getCurrentUser();
        if (currentUser == null) return;
        setUserAttribute(currentUser, key, value);
        // Refresh the push state attribute on every attribute update.
        setAppPushState();
    }

    /**
     * Converts a Date to an ISO 8601 string before storing and passes other values through
     * unchanged; this overload queues no push refresh.
     */
    public void setUserAttribute(@NonNull PSCDPUser user, String key, Object value)
    {
        if (value instanceof Date)
        {
            user.setUserAttribute(key, DateUtilities.getISO8601StringFromTimestamp((Date) value));
        }
        else
        {
            user.setUserAttribute(key, value);
        }
    }

    public void setZipCode(@NonNull String zipCode) {

        if (zipCode == null) {
            throwNullValueException("zipCode");
        }
        setUserAttribute(RESERVED_ATTRIBUTE_Zip, zipCode);
    }

    /**
     * Always throws, tagging the exception with the null-value error code and the offending key.
     */
    public void throwNullValueException(@NonNull String key) {

        throw new PSInvalidArgumentsException("Null attribute: Please provide attribute for the key: " + key + ".", PSInvalidArgumentsException.NULL_VALUE_ERROR);
    }

    // enums
    public enum PSAppTrackingState {
        /**
         * The integer values are what gets written to the user's "app_limited_tracking" attribute;
         * Undetermined is never written and only serves as the starting state.
         */
        Undetermined(-1),
        Disabled(0),
        Enabled(1);

        PSAppTrackingState(Integer i)
        {
            value = i;
        }

        @VisibleForTesting
        public final Integer value;
    }

    /**
     * Same -1, 0, 1 scheme as the tracking state; these values are written to "app_push_enabled".
     */
    public enum PSPushNotificationState {
        Undetermined(-1),
        Disabled(0),
        Enabled(1);

        PSPushNotificationState(int i)
        {
            value = i;
        }

        @VisibleForTesting
        public final int value;
    }

    /**
     * Event names, attribute keys and memory-store keys shared by the methods above and statically
     * imported at the top.
     */
    public static class Constants {

        public static final String EVENT_RATE_APP = "rate_app";
        public static final String ATTRIBUTE_RATE = "rate";

        public static final String EVENT_EMAIL_UNSUBSCRIBE = "marketing_email_unsubscribe";
        /**
         * Shares the "app_" prefix that getFormattedKey adds to custom keys.
         */
        public static final String ATTRIBUTE_EMAIL_UNSUBSCRIBE = "app_marketing_email_unsubscribe";

        /**
         * Reserved names checked by isReservedAttribute; these first eight carry a leading "$" and
         * are read back through PSCDPUser's own getters rather than getUserAttribute.
         */
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_FirstName = "$FirstName";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_LastName = "$LastName";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Gender = "$Gender";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Mobile = "$Mobile";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_City = "$City";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_State = "$State";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Country = "$Country";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Zip = "$Zip";

        /**
         * Reserved names without a "$" are read through getUserAttribute by the typed getters.
         */
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Date_of_birth = "dob";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Main_currency_balance = "main_currency_balance";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Level = "level";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Creation_time = "creation_time";

        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Last_purchase_amount = "last_purchase_amount";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Last_purchase_date = "last_purchase_date";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Currency_type = "currency_type";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Total_purchases_count = "total_purchases_count";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Total_purchases_amount = "total_purchases_amount";

        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_App_ver = "app_ver";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_App_segmentation_label = "app_segmentation_label";

        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Ltv_12m = "ltv_12m";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Ltv_18m = "ltv_18m";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_Ltv_retarget = "ltv_retarget";

        // Custom Play Studios Attributes (prefix with ps or ltv)
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_PS_host_email = "ps_host_email";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_PS_support_code = "ps_support_code";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_PS_myvip_tier = "ps_myvip_tier";
        @VisibleForTesting
        public static final String RESERVED_ATTRIBUTE_PS_lp_balance = "ps_lp_balance";

        /**
         * Keys for values mirrored into the in-memory store by setLevel, setMyVIPTier,
         * setTotalPurchaseAmount and setTotalPurchaseCount.
         */
        public static final String MEMORY_KEY_FOR_LEVEL = "tay_level";
        public static final String MEMORY_KEY_FOR_VIP_TIER = "tay_vip_tier";
        @VisibleForTesting
        public static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_AMOUNT = "bi_and_tay_total_purchases_amount";
        public static final String MEMORY_KEY_FOR_TOTAL_PURCHASES_COUNT = "tay_total_purchases_count";
        /**
         * Secured-store key under which getCustomerGuestId keeps the guest ID after first
         * generating it.
         */
        @VisibleForTesting
        public static final String PS_SDK_GUEST_ID = "pssdk_guest_id";
    }
}
