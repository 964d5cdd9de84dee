package app.purchase;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import c.a.a.a.BillingClientImpl;
import c.a.a.a.BillingResult;
import c.a.a.a.PurchasesUpdatedListener;
import c.a.a.a.r;

import app.model.Pack;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the billing client, queries the store's products for the credit packs (type 1 a
 * subscription, else an in-app product) and hands the store's purchases to its listener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface PurchaseListener {
        void onNewPurchase(r purchase);

        void onSkuDetails(List<SkuDetails> list);

        void onConsume(r purchase);
    }

    /**
     * Consumes an in-app purchase, so it can be bought again, then reports it to onConsume.
     */
    public class Consumer {
        public void consume(r purchase) {
            int code = billingClient.consume(purchase.a());
            if (code == 0) {
                listener.onConsume(purchase);
            } else {
                Log.w("Billing_Manager", "consume " + purchase.b() + " failed: " + code);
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
    public int responseCode = -1;
    public boolean serviceConnected = false;

    public BillingManager(List<Pack> packs, Activity activity, Context context, PurchaseListener listener) {
        this.packs = packs;
        this.activity = activity;
        this.context = context;
        this.listener = listener;
        billingClient = new BillingClientImpl(context, this);
        startServiceConnection(this::querySkuDetails);
    }

    /**
     * Connects the client and runs the task once it is connected.
     */
    public void startServiceConnection(Runnable task) {
        responseCode = billingClient.startConnection();
        serviceConnected = responseCode == 0;
        Log.d("Billing_Manager", "startServiceConnection: " + responseCode);
        if (serviceConnected && task != null) {
            task.run();
        }
    }

    public void querySkuDetails() {
        List<String> inapp = new ArrayList<>();
        List<String> subs = new ArrayList<>();
        for (Pack pack : packs) {
            (Integer.valueOf(1).equals(pack.getType()) ? subs : inapp).add(pack.getName());
        }
        List<SkuDetails> found = new ArrayList<>(billingClient.querySkuDetails("inapp", inapp));
        found.addAll(billingClient.querySkuDetails("subs", subs));
        skuDetailsList.addAll(found);
        listener.onSkuDetails(found);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<r> purchases) {
        Log.d("Billing_Manager", "onPurchasesUpdated: " + result.getResponseCode());
        if (result.getResponseCode() == 0 && purchases != null) {
            for (r purchase : purchases) {
                listener.onNewPurchase(purchase);
            }
        }
    }
}
