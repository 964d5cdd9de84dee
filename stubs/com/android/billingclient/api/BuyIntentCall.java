// Stand-in for Play Billing's plain buy-intent call (the library is not served here).
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class BuyIntentCall implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final String sku;
    private final String type;

    public BuyIntentCall(BillingClientImpl client, String sku, String type) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.store.buyIntent(sku, type);
    }
}
