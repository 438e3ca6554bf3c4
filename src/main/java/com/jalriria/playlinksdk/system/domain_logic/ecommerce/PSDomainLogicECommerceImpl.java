/*
 * Turns store and purchase calls into events published on the event bus and into string maps sent
 * to BI analytics. storeView and attempt each publish one event and send one BI map. complete
 * publishes commerce, customer and sale events, then updates an on-disk purchase counter through
 * computeCountableAttributeForKey. It uses that count to fire first- or second-deposit events
 * before sending a user-service event and BI records. cancel and purchaseFail only send BI data.
 * The four services come from the constructor and are held in public fields so tests can swap
 * them.
 */
package com.jalriria.playlinksdk.system.domain_logic.ecommerce;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalriria.playlinksdk.system.domain_logic.PSDomainLogicCompact;
import com.jalriria.playlinksdk.system.enums.PSEventLimitationType;
import com.jalriria.playlinksdk.system.events.PSCommerceEvent;
import com.jalriria.playlinksdk.system.events.PSCustomerEvent;
import com.jalriria.playlinksdk.system.events.PSEvent;
import com.jalriria.playlinksdk.system.events.PSInfoEvent;
import com.jalriria.playlinksdk.system.services.bi.PSServiceBi;
import com.jalriria.playlinksdk.system.services.event_bus.PSServiceEventBus;
import com.jalriria.playlinksdk.system.services.persistence.PSServicePersistence;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.PSKeyValueStore;
import com.jalriria.playlinksdk.system.services.persistence.key_value_stores.UnsupportedObjectException;
import com.jalriria.playlinksdk.system.services.service_user.PSServiceUser;
import com.jalriria.playlinksdk.system.utilities.DateUtilities;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * Keeps no purchase state in memory; the running purchase count lives in the on-disk key-value
 * store of the persistence service and is read back from there on each completed purchase.
 */
public class PSDomainLogicECommerceImpl extends PSDomainLogicCompact implements PSDomainLogicECommerce {
    private static final String TAG = PSDomainLogicECommerceImpl.class.getSimpleName();

    /**
     * The four service fields are public and writable; the private getters only read them, so a
     * replacement takes effect on the next call.
     */
    @VisibleForTesting
    public PSServiceEventBus mEventBus;
    @VisibleForTesting
    public PSServicePersistence mServicePersistence;
    @VisibleForTesting
    public PSServiceUser mServiceUser;
    @VisibleForTesting
    public PSServiceBi mServiceBi;

    private PSServiceEventBus getEventBus() {
        return mEventBus;
    }

    private PSServicePersistence getServicePersistence() {
        return mServicePersistence;
    }

    private PSServiceUser getServiceUser() {
        return mServiceUser;
    }

    @Override
    public String logTAG() {
        return TAG;
    }

    /**
     * No null checks are made. A null service fails only when a method that uses it runs; for
     * example, a null persistence throws NullPointerException partway through complete, after its
     * bus events are already published.
     */
    public PSDomainLogicECommerceImpl(PSServiceEventBus eventBus, PSServicePersistence persistence, PSServiceUser serviceUser, PSServiceBi serviceBi) {
        mEventBus = eventBus;
        mServicePersistence = persistence;
        mServiceUser = serviceUser;
        mServiceBi = serviceBi;
    }

    @Override
    public void storeView(String storeName) {
        // The timestamp is read once, so the event carries the moment of the call.
        Date now = new Date();

        PSEvent event = new PSInfoEvent(Constants.EVENT_NAME_STORE_VIEW, now);
        event.addAttribute(Constants.ATTRIBUTE_STORE_VIEW, storeName);
        // The event is published before the BI map is built, so an exception from the bus call
        // means no BI data is sent.
        getEventBus().publishEvent(event.getName(), null, event);


        //PS Analytics
        HashMap<String,String> dataToSend = new HashMap<String, String>();

        // BI keys are fixed literals, separate from the Constants attribute names: the store name
        // goes under "storeName" here but under ATTRIBUTE_STORE_VIEW on the event.
        dataToSend.put("action","store_view");
        dataToSend.put("storeName", storeName);
        dataToSend.put("domain", "ecommerce");

        getServiceBi().sendClientDataToBi(dataToSend);
    }

    @Override
    public void attempt(@NonNull String sku, @NonNull String bundleName, String currencyType, double purchaseAmount) {
        Date nowDate = new Date();

        PSEvent event = new PSCommerceEvent(Constants.EVENT_NAME_PURCHASE_ATTEMPT, nowDate);
        event.addAttribute(Constants.ATTRIBUTE_SKU, sku);
        event.addAttribute(Constants.ATTRIBUTE_BUNDLE_NAME, bundleName);
        // The amount is carried as text via Double.toString, for example 4.99 becomes "4.99" and 5
        // becomes "5.0".
        event.addAttribute(Constants.ATTRIBUTE_PURCHASE_AMOUNT, Double.toString(purchaseAmount));
        event.addAttribute(Constants.ATTRIBUTE_CURRENCY_TYPE, currencyType);
        // This is the only publish call in the class that passes a limitation type,
        // PSEventLimitationType.SESSION.
        getEventBus().publishEvent(Constants.EVENT_NAME_PURCHASE_ATTEMPT, null, event, PSEventLimitationType.SESSION);

        //PS Analytics
        HashMap<String, String> dataToSend = new HashMap<String, String>();

        dataToSend.put("action", "purchase_attempt");
        // price_usd and purchase_amount carry the same value whatever currencyType holds.
        dataToSend.put("price_usd", Double.toString(purchaseAmount));
        dataToSend.put("bundle_name", bundleName);
        dataToSend.put("sku", sku);
        dataToSend.put("purchase_amount", Double.toString(purchaseAmount));
        dataToSend.put("currency_type", currencyType);
        dataToSend.put("domain", "ecommerce");


        getServiceBi().sendClientDataToBi(dataToSend);
    }

    @Override
    public void complete(@NonNull String sku, @NonNull String bundleName, String currencyType, double purchaseAmount, @Nullable Long totalPurchasesCount, @Nullable Double totalPurchasesAmount) {
        // Delegates with a null transaction ID, so the overload below generates one.
        complete(sku, bundleName, null, currencyType, purchaseAmount, totalPurchasesCount, totalPurchasesAmount);
    }

    @Override
    public void complete(@NonNull String sku, @NonNull String bundleName, @Nullable String transactionID, @NonNull String currencyType, double purchaseAmount, @Nullable Long totalPurchasesCount, @Nullable Double totalPurchasesAmount) {
        try {
            Date now = new Date();
            String stringPurchaseAmount = Double.toString(purchaseAmount);
            // A null or empty ID is replaced by "PL-" followed by a random UUID string. That
            // single ID is then reused in every event and map below, so all records of one
            // purchase share it.
            if (transactionID == null || transactionID.isEmpty()) {
                transactionID = "PL-" + UUID.randomUUID().toString();
            }

            PSEvent event = new PSCommerceEvent(Constants.EVENT_NAME_PURCHASE_COMPLETE, now);
            event.addAttribute(Constants.ATTRIBUTE_SKU, sku);
            event.addAttribute(Constants.ATTRIBUTE_BUNDLE_NAME, bundleName);
            event.addAttribute(Constants.ATTRIBUTE_PURCHASE_AMOUNT, stringPurchaseAmount);
            event.addAttribute(Constants.ATTRIBUTE_CURRENCY_TYPE, currencyType);
            event.addAttribute(Constants.ATTRIBUTE_TRANSACTION_ID, transactionID);
            // Both this commerce event and the customer event below are published under
            // EVENT_NAME_PURCHASE_COMPLETE, followed by a separate sale event.
            getEventBus().publishEvent(Constants.EVENT_NAME_PURCHASE_COMPLETE, null, event);

            // The last purchase date is epoch milliseconds taken from the same now as the events.
            // The BI maps instead call convertToBiTimeStamp on a fresh Date at each put.
            String stringNow = Long.toString(now.getTime());
            String finalTransactionID = transactionID;
            // Totals the caller does not supply are sent as empty strings rather than left out of
            // the event.
            String sTotalPurchaseCount = totalPurchasesCount != null ? totalPurchasesCount.toString() : "";
            String sTotalPurchaseAmount = totalPurchasesAmount != null ? totalPurchasesAmount.toString() : "";
            event = new PSCustomerEvent(Constants.EVENT_NAME_PURCHASE_COMPLETE, now);
            event.addAttribute(Constants.ATTRIBUTE_LAST_PURCHASE_AMOUNT, stringPurchaseAmount);
            event.addAttribute(Constants.ATTRIBUTE_LAST_PURCHASE_DATE, stringNow);
            event.addAttribute(Constants.ATTRIBUTE_TOTAL_PURCHASES_COUNT, sTotalPurchaseCount);
            event.addAttribute(Constants.ATTRIBUTE_TOTAL_PURCHASES_AMOUNT, sTotalPurchaseAmount);
            event.addAttribute(Constants.ATTRIBUTE_CURRENCY_TYPE, currencyType);
            getEventBus().publishEvent(Constants.EVENT_NAME_PURCHASE_COMPLETE, null, event);

            event = new PSCommerceEvent(Constants.EVENT_NAME_SALE, now);
            getEventBus().publishEvent(event.getName(), null, event);

            // The storage key is the two constants joined, "purchase_complete" +
            // "total_purchases_count". A supplied total count is stored and used as is; otherwise
            // the stored count rises by one. Example: nothing stored and a null count gives 0.0 +
            // 1 = 1, which fires the first-deposit branch; the next null-count call reads "1.0"
            // and gives 2. An UnsupportedObjectException thrown anywhere in this block skips
            // everything after it, but events already published stay published.
            long totalPurchasesCountAfterPurchase = computeCountableAttributeForKey(Constants.EVENT_NAME_PURCHASE_COMPLETE + Constants.ATTRIBUTE_TOTAL_PURCHASES_COUNT, totalPurchasesCount).longValue();
            // longValue truncates, so a supplied count such as 1.7 compares as 1. Only exact
            // counts 1 and 2 match the two branches; a count of 3 triggers neither.
            if (totalPurchasesCountAfterPurchase == Constants.SPECIAL_FIRST_TOTAL_PURCHASE_COUNT) {
                event = new PSInfoEvent(Constants.EVENT_NAME_FIRST_TIME_DEPOSIT, now);
                getEventBus().publishEvent(event.getName(), null, event);

                //PS Analytics
                HashMap<String,String> dataToSend1 = new HashMap<String, String>();
                dataToSend1.put("action", "first_time_deposit");
                dataToSend1.put("transaction_id", finalTransactionID );
                dataToSend1.put("package_id", bundleName);
                dataToSend1.put("bundle_name", bundleName);
                dataToSend1.put("purchase_amount", sTotalPurchaseAmount);
                dataToSend1.put("sku", sku );
                dataToSend1.put("domain", "ecommerce");


                getServiceBi().sendClientDataToBi(dataToSend1);
            }


            // This is a separate if rather than an else; since both tests read the same single
            // value, at most one branch runs.
            if (totalPurchasesCountAfterPurchase == Constants.SPECIAL_SECOND_TOTAL_PURCHASE_COUNT){
                event = new PSInfoEvent(Constants.EVENT_NAME_SECOND_TIME_DEPOSIT, now);
                getEventBus().publishEvent(event.getName(), null, event);

                //PS Analytics
                HashMap<String,String> dataToSend3 = new HashMap<String, String>();
                dataToSend3.put("action", "second_time_deposit");
                dataToSend3.put("transaction_id", finalTransactionID );
                dataToSend3.put("package_id", bundleName);
                dataToSend3.put("bundle_name", bundleName);
                dataToSend3.put("purchase_amount", sTotalPurchaseAmount);
                dataToSend3.put("transaction_time", DateUtilities.convertToBiTimeStamp(new Date()));
                dataToSend3.put("sku", sku );
                dataToSend3.put("domain", "ecommerce");

                getServiceBi().sendClientDataToBi(dataToSend3);
            }

            // The user-service event uses the epoch-millisecond string and the per-purchase amount
            // under "usd_amount".
            HashMap<String, String> userEventData = new HashMap<>();
            userEventData.put("transaction_id", finalTransactionID);
            userEventData.put("transaction_time", stringNow);
            userEventData.put("package_id", bundleName);
            userEventData.put("usd_amount", stringPurchaseAmount);
            getServiceUser().sendUserServiceEvent("purchase", userEventData);


            //PS Analytics
            HashMap<String,String> dataToSend2 = new HashMap<String, String>();
            // The purchase_complete and sale maps below carry the same ID, amount and package;
            // they differ only in their action value.
            dataToSend2.put("action", "purchase_complete");
            dataToSend2.put("price_usd", Double.toString(purchaseAmount));
            dataToSend2.put("purchase_amount", Double.toString(purchaseAmount));
            dataToSend2.put("transaction_id", finalTransactionID );
            dataToSend2.put("sku", sku );
            dataToSend2.put("payment_provider", "google");
            dataToSend2.put("transaction_time", DateUtilities.convertToBiTimeStamp(new Date()));
            dataToSend2.put("package_id", bundleName);
            dataToSend2.put("domain", "ecommerce");

            getServiceBi().sendClientDataToBi(dataToSend2);



            //PS Analytics
            HashMap<String,String> dataToSend4 = new HashMap<String, String>();
            dataToSend4.put("action", "sale");
            dataToSend4.put("price_usd", Double.toString(purchaseAmount));
            dataToSend4.put("purchase_amount", Double.toString(purchaseAmount));
            dataToSend4.put("transaction_id", finalTransactionID );
            dataToSend4.put("package_id", bundleName);
            dataToSend4.put("sku", sku );
            dataToSend4.put("payment_provider", "google");
            dataToSend4.put("transaction_time", DateUtilities.convertToBiTimeStamp(new Date()));
            dataToSend4.put("domain", "ecommerce");


            getServiceBi().sendClientDataToBi(dataToSend4);
        } catch (UnsupportedObjectException e) {
            // Goes through a public method marked for testing. The default prints the stack trace
            // and returns normally, so the caller sees no error.
            handleUnsupportedObjectException(e);
        }
    }//complete

    @Override
    public void cancel(String sku, String bundleName, String currencyType, double purchaseAmount) {

        // No bus event is published. Null string arguments are left out of the map rather than
        // stored, while the amount is always included.
        HashMap<String, String> dataToSend = new HashMap<>();
        if (sku != null) {
            dataToSend.put("sku", sku);
        }
        if (bundleName != null) {
            dataToSend.put("bundle_name", bundleName);
        }
        if (currencyType != null) {
            dataToSend.put("currency_type", currencyType);
        }
        dataToSend.put("action", "purchase_cancel");
        dataToSend.put("purchase_amount", Double.toString(purchaseAmount));
        dataToSend.put("price_usd ", Double.toString(purchaseAmount)); //todo: we need to handle local currency
        dataToSend.put("payment_provider", "google"); //todo: fix payment provider
        dataToSend.put("domain", "ecommerce");
        getServiceBi().sendClientDataToBi(dataToSend);


    }//cancel

    @Override
    public void purchaseFail(String sku, String bundleName, String currencyType, double purchaseAmount) {

        // Builds the same map as cancel except for the action value.
        HashMap<String, String> dataToSend = new HashMap<>();
        if (sku != null) {
            dataToSend.put("sku", sku);
        }
        if (bundleName != null) {
            dataToSend.put("bundle_name", bundleName);
        }
        if (currencyType != null) {
            dataToSend.put("currency_type", currencyType);
        }
        dataToSend.put("action", "purchase_fail");
        dataToSend.put("purchase_amount", Double.toString(purchaseAmount));
        dataToSend.put("payment_provider", "google"); //todo: fix payment provider
        dataToSend.put("price_usd ", Double.toString(purchaseAmount)); //todo: we need to handle local currency
        dataToSend.put("domain", "ecommerce");
        getServiceBi().sendClientDataToBi(dataToSend);

    }//purchaseFail

    @VisibleForTesting
    public void handleUnsupportedObjectException(UnsupportedObjectException e) {
        e.printStackTrace();
    }

    @VisibleForTesting
    public Number computeCountableAttributeForKey(String countKey, @Nullable Number valueToRegister) {
        return computeAccumulatingAttributeForKey(countKey, valueToRegister, 1);
    }

    @VisibleForTesting
    public Number computeAccumulatingAttributeForKey(String countKey, @Nullable Number valueToRegister, Number valueToAdd) {
        PSKeyValueStore onDiskKeyValueStore = getServicePersistence().getOnDiskKeyValueStore();

        Number computedValue;
        if (isObjectNotNull(valueToRegister)) {
            onDiskKeyValueStore.setObjectForKey(countKey, Double.toString(valueToRegister.doubleValue()));
            computedValue = valueToRegister;
        } else {
            double number = Constants.DEFAULT_STORED_ON_DISK_ATTRIBUTE_VALUE;
            if (onDiskKeyValueStore.containsValueForKey(countKey)) {
                // Values written by this method are Double.toString output, which parseDouble
                // reads back.
                number = Double.parseDouble((String) onDiskKeyValueStore.objectForKey(countKey));
            }
            // The sum is autoboxed to a Double, so callers that take longValue truncate it, for
            // example 2.0 becomes 2.
            computedValue = number + valueToAdd.doubleValue();
            onDiskKeyValueStore.setObjectForKey(countKey, Double.toString(computedValue.doubleValue()));
        }
        return computedValue;
    }// computeAccumulatingAttributeForKey

    @VisibleForTesting
    public PSServiceBi getServiceBi(){
        return mServiceBi;
    }


    /**
     * The storage key for the purchase count is built from two of these names, so renaming either
     * one changes the key, and previously stored counts would no longer be found.
     */
    public static class Constants {
        public static final int SPECIAL_FIRST_TOTAL_PURCHASE_COUNT = 1;
        public static final int SPECIAL_SECOND_TOTAL_PURCHASE_COUNT = 2;
        public static final double DEFAULT_STORED_ON_DISK_ATTRIBUTE_VALUE = 0.0;
        public static final String ATTRIBUTE_TOTAL_PURCHASES_COUNT = "total_purchases_count";
        public static final String ATTRIBUTE_LAST_PURCHASE_DATE = "last_purchase_date";
        public static final String ATTRIBUTE_LAST_PURCHASE_AMOUNT = "last_purchase_amount";
        public static final String ATTRIBUTE_TOTAL_PURCHASES_AMOUNT = "total_purchases_amount";
        /**
         * These event names match the BI action strings sent alongside them.
         */
        public static final String EVENT_NAME_FIRST_TIME_DEPOSIT = "first_time_deposit";
        public static final String EVENT_NAME_SECOND_TIME_DEPOSIT = "second_time_deposit";
        public static final String EVENT_NAME_SALE = "sale";
        public static final String ATTRIBUTE_SKU = "sku";
        public static final String ATTRIBUTE_TRANSACTION_ID = "transactionID";
        public static final String ATTRIBUTE_PURCHASE_AMOUNT = "purchase_amount";
        public static final String ATTRIBUTE_CURRENCY_TYPE = "currency_type";
        public static final String ATTRIBUTE_BUNDLE_NAME = "bundle_name";
        public static final String ATTRIBUTE_STORE_VIEW = "store_view";


        public static final String EVENT_NAME_PURCHASE_ATTEMPT = "purchase_attempt";
        public static final String EVENT_NAME_PURCHASE_COMPLETE = "purchase_complete";
        public static final String EVENT_NAME_STORE_VIEW = "store_view";

    }


}
