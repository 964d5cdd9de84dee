// Stand-in for Play Billing's buy-intent call for a subscription update (the library is not
// served here). The store stand-in replaces nothing, so it asks the store as the plain call does,
// with the type of the product in the params.
package com.android.billingclient.api;

public class BuyIntentToReplaceSkusCall extends BuyIntentCall {
    public BuyIntentToReplaceSkusCall(BillingClientImpl client, BillingFlowParams params, String sku) {
        super(client, sku, params.skuDetails.getType());
    }
}
