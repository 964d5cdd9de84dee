/*
 * Asks the billing client for subscription purchases and counts the user as subscribed if any of
 * them is auto-renewing. Only when that differs from the activity's current VIP state does it
 * update the flag and register the token again, so a matching state changes nothing.
 */
package app.client.core;

import com.android.billingclient.api.Purchase;

import com.obritor.net.MainActivity;

/**
 * The delayed VIP check: brings the VIP flag, in the preferences and on the backend, in line with
 * the subscriptions that the store reports. A subscription purchase that arrives first calls it
 * off.
 */
public class VipCheckTask implements Runnable {
    public final MainActivity activity;

    public VipCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean subscribed = false;
        // An empty purchase list leaves subscribed false, which turns off a VIP flag that is still
        // set.
        for (Purchase purchase : activity.billingManager.billingClient.queryPurchases("subs")) {
            subscribed |= purchase.parsedJson.optBoolean("autoRenewing");
        }
        if (subscribed != activity.isVip()) {
            activity.syncVip(subscribed);
            activity.registerToken();
        }
    }
}
