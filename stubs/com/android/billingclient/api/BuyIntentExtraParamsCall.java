// Stand-in for Play Billing's buy-intent call with extra params (the library is not served here).
// The store stand-in takes no extras, so it asks the store as the plain call does.
package com.android.billingclient.api;

import android.os.Bundle;

public class BuyIntentExtraParamsCall extends BuyIntentCall {
    public BuyIntentExtraParamsCall(BillingClientImpl client, int apiVersion, String sku, String type, Bundle extras) {
        super(client, sku, type);
    }
}
