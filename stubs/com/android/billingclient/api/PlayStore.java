// Stand-in for the Play Store's billing service (no store can be had here). Its products come
// from products.json beside it. Every purchase flow is answered unpaid (the user leaves the flow),
// unless a test has called payNext(): then the next one is answered paid.
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class PlayStore {
    private static final Map<Context, PlayStore> stores = new WeakHashMap<>();

    private final Context context;
    private final JSONArray products;
    /**
     * Purchases live only in this process's memory and are lost when it ends, unlike the real
     * store, which keeps them with the user's account.
     */
    private final List<JSONObject> owned = new ArrayList<>();
    private JSONObject pending;
    private boolean payNext;

    /** The store of this app (one per application). */
    public static synchronized PlayStore of(Context context) {
        Context application = context.getApplicationContext();
        PlayStore store = stores.get(application);
        if (store == null) {
            store = new PlayStore(application);
            stores.put(application, store);
        }
        return store;
    }

    private PlayStore(Context context) {
        this.context = context;
        try (InputStream in = PlayStore.class.getResourceAsStream("products.json")) {
            products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("products.json", e);
        }
    }

    /** The next purchase flow is answered paid. Only a test calls this. */
    public synchronized void payNext() {
        payNext = true;
    }

    public synchronized List<SkuDetails> details(String type, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        try {
            for (String sku : skus) {
                JSONObject product = product(sku, type);
                if (product != null) {
                    found.add(new SkuDetails(product.toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** Starts a purchase: 4 for an unknown product, 7 for one already owned, else 0 and the flow. */
    public synchronized Bundle buyIntent(String sku, String type) {
        Bundle answer = new Bundle();
        JSONObject product = product(sku, type);
        if (product == null) {
            answer.putInt("RESPONSE_CODE", 4);
            return answer;
        }
        for (JSONObject purchase : owned) {
            if (sku.equals(purchase.optString("productId"))) {
                answer.putInt("RESPONSE_CODE", 7);
                return answer;
            }
        }
        pending = product;
        // The flow goes to an activity in the app's own package, not to the Play Store's purchase
        // screen that a real buy intent opens.
        Intent flow = new Intent("com.android.vending.billing.PURCHASE").setPackage(context.getPackageName());
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, flow, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /** The end of the pending purchase flow: 1 (the user left it unpaid), or 0 with the purchase. */
    public synchronized Bundle answer() {
        Bundle answer = new Bundle();
        if (pending == null || !payNext) {
            pending = null;
            answer.putInt("RESPONSE_CODE", 1);
            return answer;
        }
        payNext = false;
        try {
            boolean subscription = "subs".equals(pending.getString("type"));
            JSONObject purchase = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", pending.getString("productId"))
                    .put("type", pending.getString("type"))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("autoRenewing", subscription);
            owned.add(purchase);
            pending = null;
            answer.putInt("RESPONSE_CODE", 0);
            List<JSONObject> bought = new ArrayList<>();
            bought.add(purchase);
            put(answer, bought);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    /** Consumes an owned in-app purchase: 0, or 8 when it is not owned. */
    public synchronized int consume(String purchaseToken) {
        for (JSONObject purchase : owned) {
            if (purchaseToken.equals(purchase.optString("purchaseToken")) && "inapp".equals(purchase.optString("type"))) {
                owned.remove(purchase);
                return 0;
            }
        }
        return 8;
    }

    /** The owned purchases of a type. */
    public synchronized Bundle purchases(String type) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject purchase : owned) {
            if (type.equals(purchase.optString("type"))) {
                found.add(purchase);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        put(answer, found);
        return answer;
    }

    private static void put(Bundle answer, List<JSONObject> purchases) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : purchases) {
            data.add(purchase.toString());
            // The stand-in signs nothing.
            signatures.add("");
        }
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
    }

    private JSONObject product(String sku, String type) {
        for (int index = 0; index < products.length(); index++) {
            JSONObject product = products.optJSONObject(index);
            if (sku.equals(product.optString("productId")) && type.equals(product.optString("type"))) {
                return product;
            }
        }
        return null;
    }
}
