// Stand-in for Play Billing's fixed results (the library is not served here), under the names
// that app.purchase.BuyFlowTask uses.
package c.a.a.a;

public final class o {
    /** The extra buy-intent params are not supported. */
    public static final BillingResult f = BillingResult.of(-2, "Extra params are not supported.");
    /** The SKU is missing. */
    public static final BillingResult i = BillingResult.of(5, "SKU can't be null.");
    /** The SKU type is missing. */
    public static final BillingResult j = BillingResult.of(5, "SKU type can't be null.");
    /** Launched. */
    public static final BillingResult k = BillingResult.of(0, "");
    /** The service is not connected. */
    public static final BillingResult l = BillingResult.of(-1, "Service disconnected.");
    /** The service took too long. */
    public static final BillingResult m = BillingResult.of(-3, "Service timeout.");
    /** Subscriptions are not supported. */
    public static final BillingResult n_2 = BillingResult.of(-2, "Subscriptions are not supported.");
    /** Subscription updates are not supported. */
    public static final BillingResult o = BillingResult.of(-2, "Subscription updates are not supported.");

    private o() {
    }
}
