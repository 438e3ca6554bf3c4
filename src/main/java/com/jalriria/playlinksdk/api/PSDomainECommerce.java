package com.jalriria.playlinksdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Eases Implementation and Tracking of In-App Purchases for a playlink-enabled application
 */
public interface PSDomainECommerce {

    /**
     * Client side logging to indicate product attempt
     */
    void attempt(@NonNull String currencyType, @NonNull String productIdentifier, String transactionId, double transactionValue);

    /**
     * Client side logging to indicate product cancel
     */
    void cancel(String productIdentifier, String currencyType, String transactionId, double transactionValue);

    /**
     * Client side logging to indicate product complete with full details
     * @param productIdentifier product identifier
     * @param currencyType currency code
     * @param transactionId unique string identifying this transaction
     * @param transactionValue numeric value representing the overall transaction total
     * @param quantity the number of items in this transaction
     * @param itemUsdValue item value in USD
     */
    void complete(@NonNull String productIdentifier, @NonNull String currencyType, String transactionId, double transactionValue, @Nullable Long quantity, @Nullable Double itemUsdValue);

    /**
     * Client side logging to indicate product purchaseFail
     */
    void purchaseFail(String productIdentifier, String currencyType, String transactionId, double transactionValue);

    /**
     * Client side logging to indicate store is viewed
     */
    void storeView(String store);

    /**
     * Client side logging to indicate product complete
     * @param productIdentifier product identifier
     * @param currencyCode currency code
     * @param additionalInfo optional additional purchase information
     * @param transactionId unique string identifying this transaction
     * @param transactionValue numeric value representing the overall transaction total
     * @param quantity the number of items in this transaction
     * @param itemUsdValue item value in USD
     */
    void complete(@NonNull String productIdentifier, @NonNull String currencyCode, @Nullable String additionalInfo, @NonNull String transactionId, double transactionValue, @Nullable Long quantity, @Nullable Double itemUsdValue);
}
