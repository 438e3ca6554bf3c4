// Stand-in for mParticle's CommerceEvent (analytics, not rebuilt): a product action on products, with
// its currency and transaction.
package com.mparticle.commerce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps only a product action, products, currency and transaction; the library's promotions,
 * impressions and checkout fields are absent.
 */
public class CommerceEvent {

    private final String productAction;
    private final List<Product> products;
    private final String currency;
    private final TransactionAttributes transactionAttributes;

    private CommerceEvent(Builder builder) {
        productAction = builder.productAction;
        products = Collections.unmodifiableList(new ArrayList<>(builder.products));
        currency = builder.currency;
        transactionAttributes = builder.transactionAttributes;
    }

    public String getProductAction() {
        return productAction;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getCurrency() {
        return currency;
    }

    public TransactionAttributes getTransactionAttributes() {
        return transactionAttributes;
    }

    public static class Builder {
        private final String productAction;
        private final List<Product> products = new ArrayList<>();
        private String currency;
        private TransactionAttributes transactionAttributes;

        /**
         * Products come in only through this constructor; the library's builder can also add more
         * products.
         */
        public Builder(String productAction, Product product) {
            this.productAction = productAction;
            products.add(product);
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder transactionAttributes(TransactionAttributes attributes) {
            this.transactionAttributes = attributes;
            return this;
        }

        public CommerceEvent build() {
            return new CommerceEvent(this);
        }
    }
}
