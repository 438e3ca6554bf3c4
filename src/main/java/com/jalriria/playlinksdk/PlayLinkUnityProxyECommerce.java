/*
 * Forwards purchase-funnel events (attempt, cancel, failure, store view and completion) to
 * PlayLinkSDK.eCommerce(). completeJSON is the Unity entry point: it reads a JSON object, maps
 * missing fields to sentinel values, and calls the seven-argument complete only when the required
 * fields are present.
 */
package com.jalriria.playlinksdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalriria.playlinksdk.api.PSDomainECommerce;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PlayLinkUnityProxyECommerce implements PSDomainECommerce {

    @Override
    public void attempt(@NonNull String sku, @NonNull String bundle, String currencyType, double amount) {
        PlayLinkSDK.eCommerce().attempt( sku, bundle, currencyType, amount);
    }

    @Override
    public void cancel(String sku, String bundle, String currencyType, double amount) {
        PlayLinkSDK.eCommerce().cancel(sku, bundle, currencyType, amount);
    }

    @Override
    public void complete(@NonNull String sku, @NonNull String bundle, String currencyType, double amount, @Nullable Long purchaseTotalCount, @Nullable Double purchaseTotalAmount) {
        PlayLinkSDK.eCommerce().complete(sku, bundle, currencyType, amount,  purchaseTotalCount, purchaseTotalAmount);
    }

    public void completeJSON( String checkoutCompleteDetails){
        JSONObject checkoutCompleteDetailsJSON;
        try {
            // Malformed JSON throws here and is only printed in the catch, so the event is dropped
            // and the caller gets no signal.
            checkoutCompleteDetailsJSON = new JSONObject(checkoutCompleteDetails);
            // Now store the checkoutCompleteDetails in Java String
            String sku = checkoutCompleteDetailsJSON.optString("key_sku","");
            String bundle = checkoutCompleteDetailsJSON.optString("key_bundle","");
            String currencyType= checkoutCompleteDetailsJSON.optString("key_currency_type","");
            // -1.0 stands for a missing or non-numeric amount, so an amount equal to -1.0 also
            // stops the event below.
            double amount = checkoutCompleteDetailsJSON.optDouble("key_amount",-1.0);

            // Both totals default to -1 and are turned into text here, then parsed back below. The
            // total amount is read from the key "key_total_mount".
            String totalcount = String.valueOf(checkoutCompleteDetailsJSON.optLong("key_total_count",-1L));
            String totalamount = String.valueOf(checkoutCompleteDetailsJSON.optDouble("key_total_mount",-1.0));

            String transactionID= checkoutCompleteDetailsJSON.optString("key_transactionID","");
            // An empty value and the literal text "null" in any case both become a Java null, so
            // the SDK receives no transaction ID.
            if (transactionID.isEmpty() || transactionID.equalsIgnoreCase("null")){
                transactionID = null;
            }
            // A missing sku, bundle or currency type, or an absent amount, makes the method return
            // silently. Example:
            // {"key_sku":"s","key_bundle":"b","key_currency_type":"USD","key_amount":2.5} calls
            // complete("s","b",null,"USD",2.5,null,null).
            if (!sku.isEmpty()  && !bundle.isEmpty() && !currencyType.isEmpty()  && amount != -1.0) {
                Long totalcount2 = Long.parseLong(totalcount);
                Double totalamount2 = Double.parseDouble(totalamount);
                // The -1 sentinels become null, so the nullable total parameters receive null when
                // the JSON left them out.
                if (totalcount2 == -1L ){
                    totalcount2 = null;
                }
                if (totalamount2 == -1.0){
                    totalamount2 = null;
                }
                PlayLinkSDK.eCommerce().complete(sku, bundle, transactionID, currencyType, amount, totalcount2, totalamount2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void purchaseFail(String sku, String bundle, String currencyType, double amount) {
        PlayLinkSDK.eCommerce().purchaseFail(sku,bundle,currencyType,amount);
    }

    @Override
    public void storeView(String campaignId) {
        PlayLinkSDK.eCommerce().storeView(campaignId);
    }

    @Override
    public void complete(@NonNull String sku, @NonNull String bundle, @Nullable String transactionID, @NonNull String currencyType, double amount, @Nullable Long purchaseTotalCount, @Nullable Double purchaseTotalAmount) {
        PlayLinkSDK.eCommerce().complete(sku, bundle, transactionID, currencyType, amount, purchaseTotalCount, purchaseTotalAmount);

    }
}
