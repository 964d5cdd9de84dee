// Stand-in for Play Billing's client (the library is not served here). It keeps the members that
// app.purchase.BuyFlowTask uses and talks to PlayStore, the store's stand-in.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.billingclient.util.BillingHelper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl {
    /** Library version sent with a buy intent. */
    public final String libraryVersion = "2.0.3";
    public boolean subscriptionsSupported = true;
    public boolean subscriptionUpdateSupported = true;
    /** Extra buy-intent params are supported. */
    public boolean extraParamsSupported = true;
    /** Neither the store's API 9 nor pending purchases. */
    public boolean iabV9Supported = false;
    public boolean pendingPurchasesEnabled = false;
    /** Child-directed and under-age-of-consent flags: unset. */
    public int childDirected = 0;
    public int underAgeOfConsent = 0;
    /** Holds the purchases listener. */
    public final BroadcastManager broadcastManager = new BroadcastManager();
    /** Takes the purchase flow's answer from ProxyBillingActivity to the listener. */
    public final ResultReceiver resultReceiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int code, Bundle answer) {
            broadcastManager.receiver.listener.onPurchasesUpdated(
                    BillingResult.of(code, BillingHelper.getDebugMessageFromBundle(answer, "BillingClient")), purchases(answer));
        }
    };

    public final PlayStore store;
    private boolean connected;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BillingClient");
        thread.setDaemon(true);
        return thread;
    });

    public static class BroadcastManager {
        public final BroadcastReceiver receiver = new BroadcastReceiver();
    }

    public static class BroadcastReceiver {
        public PurchasesUpdatedListener listener;
    }

    public BillingClientImpl(Context context, PurchasesUpdatedListener listener) {
        store = PlayStore.of(context);
        broadcastManager.receiver.listener = listener;
    }

    /** Connects to the store; answers the response code (0 when connected). */
    public int startConnection() {
        // Succeeds at once without binding any service, unlike Play Billing, which binds the
        // store's billing service and reports the outcome to a listener later.
        connected = true;
        return 0;
    }

    public boolean isReady() {
        return connected;
    }

    /** Runs a call to the store off the calling thread. */
    public Future executeAsync(Callable callable, long timeoutMillis, Runnable onTimeout) {
        // timeoutMillis and onTimeout are ignored, so a store call never times out; Play Billing
        // cancels a call still running near the timeout and then runs onTimeout.
        return executor.submit(callable);
    }

    /** Reports a failed launch to the listener. */
    public void notifyFailure(BillingResult result) {
        broadcastManager.receiver.listener.onPurchasesUpdated(result, null);
    }

    public List<SkuDetails> querySkuDetails(String type, List<String> skus) {
        return store.details(type, skus);
    }

    public int consume(String purchaseToken) {
        return store.consume(purchaseToken);
    }

    public List<Purchase> queryPurchases(String type) {
        return purchases(store.purchases(type));
    }

    private static List<Purchase> purchases(Bundle answer) {
        List<Purchase> list = new ArrayList<>();
        ArrayList<String> data = answer == null ? null : answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = answer == null ? null : answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (data == null) {
            return null;
        }
        try {
            for (int index = 0; index < data.size(); index++) {
                list.add(new Purchase(data.get(index), signatures.get(index)));
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }
}
