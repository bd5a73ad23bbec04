/*
 * Stand-in for Google Play Billing (com.android.billingclient.api, not served by any registry).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
