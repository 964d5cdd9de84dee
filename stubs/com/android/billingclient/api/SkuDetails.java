// Stand-in for Play Billing's product details (the library is not served here).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /** The details, parsed. */
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        b = new JSONObject(json);
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }

    public String getTitle() {
        return b.optString("title");
    }

    public String getDescription() {
        return b.optString("description");
    }

    public String getPrice() {
        return b.optString("price");
    }
}
