/*
 * Collects the details for one payment request: price and currency, buyer contact details, product
 * text and image, a footer visibility switch, an item id and a nonce. The constructor takes all
 * ten values positionally and stores them without checks, and each getter returns its field
 * unchanged. Several parameters are adjacent Strings, so swapping two of them still compiles and
 * call sites need care.
 */
package com.jalriria.playlinksdk.configuration;

import androidx.annotation.VisibleForTesting;

public class PSPaymentsConfiguration {
    /**
     * A boxed Double, so the price may be null and getPrice can return null; unboxing it in
     * arithmetic would then throw.
     */
    @VisibleForTesting
    public Double mPrice;
    
    @VisibleForTesting
    public String mCurrency;
    
    @VisibleForTesting
    public String mUserEmail;
    
    @VisibleForTesting
    public String mUserPhoneNumber;
    
    @VisibleForTesting
    public String mProductDescription;
    
    @VisibleForTesting
    public String mProductName;
    
    @VisibleForTesting
    public String mProductImageUrl;
    
    /**
     * The only primitive field, so unlike the others it can never be null; it is read through
     * isProductFooterVisible.
     */
    @VisibleForTesting
    public boolean mProductFooterVisible;
    
    @VisibleForTesting
    public String mCustomParamItemId;
    
    @VisibleForTesting
    public String mCustomNonce;
    
    /**
     * Parameter order matches the field order above; no defaults are applied, so any detail not
     * supplied has to be passed as null.
     */
    public PSPaymentsConfiguration(Double price,
                                   String currency,
                                   String userEmail,
                                   String userPhoneNumber,
                                   String productDescription,
                                   String productName,
                                   String productImageUrl,
                                   boolean productFooterVisible,
                                   String customParamItemId,
                                   String customNonce) {
        
        this.mPrice = price;
        this.mCurrency = currency;
        this.mUserEmail = userEmail;
        this.mUserPhoneNumber = userPhoneNumber;
        this.mProductDescription = productDescription;
        this.mProductName = productName;
        this.mProductImageUrl = productImageUrl;
        this.mProductFooterVisible = productFooterVisible;
        this.mCustomParamItemId = customParamItemId;
        this.mCustomNonce = customNonce;
        
    }
    
    public String getCurrency() {
        return this.mCurrency;
    }
    
    public String getCustomNonce() {
        return this.mCustomNonce;
    }
    
    public String getCustomParamItemId() {
        return this.mCustomParamItemId;
    }
    
    public Double getPrice() {
        return this.mPrice;
    }
    
    public String getProductDescription() {
        return this.mProductDescription;
    }
    
    public String getProductImageUrl() {
        return this.mProductImageUrl;
    }
    
    public String getProductName() {
        return this.mProductName;
    }
    
    public String getUserEmail() {
        return this.mUserEmail;
    }
    
    public String getUserPhoneNumber() {
        return this.mUserPhoneNumber;
    }
    
    public boolean isProductFooterVisible() {
        return this.mProductFooterVisible;
    }
    
    
}
