// Stand-in for Play Billing's fixed results (the library is not served here).
package com.android.billingclient.api;

public final class BillingResults {
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = BillingResult.of(-2, "Extra params are not supported.");
    public static final BillingResult NULL_SKU = BillingResult.of(5, "SKU can't be null.");
    public static final BillingResult NULL_SKU_TYPE = BillingResult.of(5, "SKU type can't be null.");
    public static final BillingResult SERVICE_DISCONNECTED = BillingResult.of(-1, "Service disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = BillingResult.of(-3, "Service timeout.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = BillingResult.of(-2, "Subscriptions are not supported.");
    public static final BillingResult SUBSCRIPTIONS_UPDATE_NOT_SUPPORTED = BillingResult.of(-2, "Subscription updates are not supported.");

    private BillingResults() {
    }
}
