package app.client.core;

import c.a.a.a.r;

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
        for (r purchase : activity.billingManager.billingClient.queryPurchases("subs")) {
            subscribed |= purchase.c_4.optBoolean("autoRenewing");
        }
        if (subscribed != activity.isVip()) {
            activity.syncVip(subscribed);
            activity.registerToken();
        }
    }
}
