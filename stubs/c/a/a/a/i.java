// Stand-in for Play Billing's buy-intent call with extra params (the library is not served here).
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class i implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final String sku;
    private final String type;

    public i(BillingClientImpl client, int apiVersion, String sku, String type, Bundle extras) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.store.buyIntent(sku, type);
    }
}
