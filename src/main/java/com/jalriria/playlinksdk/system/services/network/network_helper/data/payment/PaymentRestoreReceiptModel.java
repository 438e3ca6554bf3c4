/*
 * Describes one payment restore receipt for Gson mapping. It holds a transaction id, three
 * amount-and-currency pairs plus a sales-tax pair, a dry-run flag, a payment date, a receipt
 * status, and nested custom parameters. The constructor sets all thirteen fields at once, and the
 * getters return them unchanged; nothing converts currencies or checks that the amounts add up.
 */
package com.jalriria.playlinksdk.system.services.network.network_helper.data.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentRestoreReceiptModel {

    /**
     * Gson reads this key as an int, so a JSON number with a fractional part or beyond the int
     * range makes parsing fail, not truncate.
     */
    @SerializedName("transactionId")
    @Expose
    public int transactionId;

    /**
     * Every amount is a binary double paired with its own currency string. A value such as 19.99
     * is held as the nearest double, so exact equality tests on sums may not hold.
     */
    @SerializedName("checkoutAmount")
    @Expose
    public double checkoutAmount;

    @SerializedName("checkoutCurrency")
    @Expose
    public String checkoutCurrency;

    @SerializedName("totalAmount")
    @Expose
    public double totalAmount;

    @SerializedName("totalCurrency")
    @Expose
    public String totalCurrency;

    /**
     * This nested object is mapped through its own annotated fields and is null when the JSON
     * omits the key.
     */
    @SerializedName("customParameters")
    @Expose
    public PaymentRestoreCustomParamModel customParameters;

    @SerializedName("dryRun")
    @Expose
    public boolean dryRun;

    @SerializedName("paymentAmount")
    @Expose
    public double paymentAmount;

    @SerializedName("paymentCurrency")
    @Expose
    public String paymentCurrency;

    @SerializedName("salesTaxAmount")
    @Expose
    public double salesTaxAmount;

    @SerializedName("salesTaxCurrency")
    @Expose
    public String salesTaxCurrency;

    /**
     * The date stays an unparsed string in whatever format the JSON carried.
     */
    @SerializedName("paymentDate")
    @Expose
    public String paymentDate;

    @SerializedName("receiptStatus")
    @Expose
    public String receiptStatus;

    /**
     * Several adjacent parameters share a type (doubles and Strings), so swapped arguments compile
     * silently. The order follows the field order above.
     */
    public PaymentRestoreReceiptModel(int transactionId, double checkoutAmount, String checkoutCurrency, double totalAmount, String totalCurrency, PaymentRestoreCustomParamModel customParameters, boolean dryRun, double paymentAmount, String paymentCurrency, double salesTaxAmount, String salesTaxCurrency, String paymentDate, String receiptStatus) {
        this.transactionId = transactionId;
        this.checkoutAmount = checkoutAmount;
        this.checkoutCurrency = checkoutCurrency;
        this.totalAmount = totalAmount;
        this.totalCurrency = totalCurrency;
        this.customParameters = customParameters;
        this.dryRun = dryRun;
        this.paymentAmount = paymentAmount;
        this.paymentCurrency = paymentCurrency;
        this.salesTaxAmount = salesTaxAmount;
        this.salesTaxCurrency = salesTaxCurrency;
        this.paymentDate = paymentDate;
        this.receiptStatus = receiptStatus;
    }

    public double getCheckoutAmount() {
        return checkoutAmount;
    }

    public String getCheckoutCurrency() {
        return checkoutCurrency;
    }

    public PaymentRestoreCustomParamModel getCustomParameters() {
        return customParameters;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentCurrency() {
        return paymentCurrency;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getReceiptStatus() {
        return receiptStatus;
    }

    public double getSalesTaxAmount() {
        return salesTaxAmount;
    }

    public String getSalesTaxCurrency() {
        return salesTaxCurrency;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getTotalCurrency() {
        return totalCurrency;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public boolean isDryRun() {
        return dryRun;
    }
}
