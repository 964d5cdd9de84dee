// Stand-in for Play Billing's buy-intent call with extra params (the library is not served here).
// The store stand-in takes no extras, so it asks the store as the plain call k does.
package c.a.a.a;

import android.os.Bundle;

public class i extends k {
    public i(BillingClientImpl client, int apiVersion, String sku, String type, Bundle extras) {
        super(client, sku, type);
    }
}
