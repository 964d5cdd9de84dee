// Stand-in for Play Billing's buy-intent call for a subscription update (the library is not
// served here).
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class j implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final BillingFlowParams params;
    private final String sku;

    public j(BillingClientImpl client, BillingFlowParams params, String sku) {
        this.client = client;
        this.params = params;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return client.store.buyIntent(sku, params.a.getType());
    }
}
