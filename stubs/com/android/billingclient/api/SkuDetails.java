// Stand-in for Play Billing's product details (the library is not served here).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject parsedJson;

    public SkuDetails(String json) throws JSONException {
        parsedJson = new JSONObject(json);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getType() {
        return parsedJson.optString("type");
    }

    public String getTitle() {
        return parsedJson.optString("title");
    }

    public String getDescription() {
        return parsedJson.optString("description");
    }

    public String getPrice() {
        return parsedJson.optString("price");
    }
}
