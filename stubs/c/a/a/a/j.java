// Stand-in for Play Billing's buy-intent call for a subscription update (the library is not
// served here). The store stand-in replaces nothing, so it asks the store as the plain call k does,
// with the type of the product in the params.
package c.a.a.a;

public class j extends k {
    public j(BillingClientImpl client, BillingFlowParams params, String sku) {
        super(client, sku, params.a.getType());
    }
}
