/*
 * Stand-in for Google Play Billing (com.android.billingclient.api, not served by any registry).
 */
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
