// Stand-in for mParticle's commerce Product (analytics, not rebuilt): a product's name, sku and unit
// price, and the product action names.
package com.mparticle.commerce;

/**
 * Keeps only name, sku and unit price; the library's quantity, brand and category are absent.
 */
public class Product {

    public static final String DETAIL = "detail";
    public static final String PURCHASE = "purchase";

    private final String name;
    private final String sku;
    private final double unitPrice;

    private Product(Builder builder) {
        name = builder.name;
        sku = builder.sku;
        unitPrice = builder.unitPrice;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public static class Builder {
        private final String name;
        private final String sku;
        private final double unitPrice;

        public Builder(String name, String sku, double unitPrice) {
            this.name = name;
            this.sku = sku;
            this.unitPrice = unitPrice;
        }

        public Product build() {
            return new Product(this);
        }
    }
}
