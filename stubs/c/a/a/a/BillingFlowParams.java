// Stand-in for Play Billing's purchase-flow params (the library is not served here), under the
// field names that app.purchase.BuyFlowTask sets.
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

public class BillingFlowParams {
    /** The product to buy. */
    public SkuDetails a;
    /** The SKU it replaces, for a subscription update. */
    public String b;
    /** The account id. */
    public String c;
    /** Whether this is a vr purchase. */
    public boolean d;
    /** The proration mode. */
    public int e;
    /** The developer id. */
    public String f;
}
