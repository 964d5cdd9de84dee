// Stand-in for Play Billing's purchase-flow params (the library is not served here).
package com.android.billingclient.api;

public class BillingFlowParams {
    /** The product to buy. */
    public SkuDetails skuDetails;
    /** The SKU it replaces, for a subscription update. */
    public String oldSku;
    public String accountId;
    public boolean vrPurchaseFlow;
    public int replaceSkusProrationMode;
    public String developerId;
}
