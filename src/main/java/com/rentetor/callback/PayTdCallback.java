/*
 * Single-method callback receiving a payment's order, product, amount, currency, name, type and
 * original JSON.
 */
package com.rentetor.callback;

public interface PayTdCallback {
    void payTdCall(String orderId, String productId, String amount,
                                  String currency, String productName, String paymentType, String originalJson);
}
