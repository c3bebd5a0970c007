/*
 * Stand-in for the FCSDK's store product.
 */
package com.bellefen.fcsdk.sdk;

public class Product {
    private final String productId;
    private final String priceCode;
    private final String displayPrice;
    private final String title;

    Product(String productId, String priceCode, String displayPrice, String title) {
        this.productId = productId;
        this.priceCode = priceCode;
        this.displayPrice = displayPrice;
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public String getPriceCode() {
        return priceCode;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public String getTitle() {
        return title;
    }
}
