// Stand-in for Play Billing's purchase (the library is not served here).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    /** The purchase as the store sent it. */
    public final String originalJson;
    /** The store's signature of it. */
    public final String signature;
    public final JSONObject parsedJson;

    public Purchase(String json, String signature) throws JSONException {
        originalJson = json;
        this.signature = signature;
        parsedJson = new JSONObject(json);
    }

    public String getPurchaseToken() {
        return parsedJson.optString("purchaseToken");
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }
}
