/*
 * Owns one billing client, built with this object as its purchase listener, and connects it from
 * the constructor. When the connection answers 0, it at once queries product details for every
 * pack. Pack names are split by type into subscription and in-app lists. Details for both kinds
 * are appended to skuDetailsList and passed to the listener. Purchase updates with code 0 go one
 * by one to onNewPurchase, and Consumer consumes in-app purchases and reports the successful ones
 * to onConsume.
 */
package app.purchase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.model.Pack;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the billing client, queries the store's products for the credit packs (type 1 a
 * subscription, else an in-app product) and hands the store's purchases to its listener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface PurchaseListener {
        void onNewPurchase(Purchase purchase);

        void onSkuDetails(List<SkuDetails> list);

        void onConsume(Purchase purchase);
    }

    /**
     * Consumes an in-app purchase, so it can be bought again, then reports it to onConsume.
     */
    public class Consumer {
        /**
         * Code 0 is success; any other code is only logged, and onConsume is not called for that
         * purchase.
         */
        public void consume(Purchase purchase) {
            int code = billingClient.consume(purchase.getPurchaseToken());
            if (code == 0) {
                listener.onConsume(purchase);
            } else {
                Log.w("Billing_Manager", "consume " + purchase.getSku() + " failed: " + code);
            }
        }
    }

    public final List<Pack> packs;
    public final Activity activity;
    public final Context context;
    public final PurchaseListener listener;
    public final BillingClientImpl billingClient;
    public final List<SkuDetails> skuDetailsList = new ArrayList<>();
    public final Consumer consumer = new Consumer();
    /**
     * -1 until the first connection attempt; after that, the code the client returned.
     */
    public int responseCode = -1;
    public boolean serviceConnected = false;

    public BillingManager(List<Pack> packs, Activity activity, Context context, PurchaseListener listener) {
        this.packs = packs;
        this.activity = activity;
        this.context = context;
        this.listener = listener;
        billingClient = new BillingClientImpl(context, this);
        // If the connection succeeds, the listener's onSkuDetails runs before this constructor
        // returns.
        startServiceConnection(this::querySkuDetails);
    }

    /**
     * Connects the client and runs the task once it is connected.
     */
    public void startServiceConnection(Runnable task) {
        responseCode = billingClient.startConnection();
        serviceConnected = responseCode == 0;
        Log.d("Billing_Manager", "startServiceConnection: " + responseCode);
        // A failed connection skips the task and nothing here retries it; serviceConnected stays
        // false.
        if (serviceConnected && task != null) {
            task.run();
        }
    }

    public void querySkuDetails() {
        List<String> inapp = new ArrayList<>();
        List<String> subs = new ArrayList<>();
        // Integer.valueOf(1).equals avoids unboxing, so a pack whose type is null counts as in-app
        // instead of throwing.
        for (Pack pack : packs) {
            (Integer.valueOf(1).equals(pack.getType()) ? subs : inapp).add(pack.getName());
        }
        // In-app details come first, then subscriptions, each in the order the client returns
        // them.
        List<SkuDetails> found = new ArrayList<>(billingClient.querySkuDetails("inapp", inapp));
        found.addAll(billingClient.querySkuDetails("subs", subs));
        // skuDetailsList grows across calls, while the listener gets only this query's results.
        skuDetailsList.addAll(found);
        listener.onSkuDetails(found);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.d("Billing_Manager", "onPurchasesUpdated: " + result.getResponseCode());
        // A nonzero code or a null list is dropped after the log line, and the listener hears
        // nothing.
        if (result.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                listener.onNewPurchase(purchase);
            }
        }
    }
}
