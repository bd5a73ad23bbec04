/*
 * Stand-in for Google Play Billing (com.android.billingclient.api, not served by any registry).
 * Its text is its JSON: {"productId": ..., "type": ...}.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    final String productId;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        productId = new JSONObject(jsonSkuDetails).getString("productId");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
