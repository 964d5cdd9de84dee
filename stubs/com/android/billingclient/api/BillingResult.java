// Stand-in for Play Billing's result (the library is not served here).
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    private BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    static BillingResult of(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The fields are set directly here; Play Billing's Builder takes them through setResponseCode
     * and setDebugMessage.
     */
    public static class Builder {
        public int responseCode;
        public String debugMessage;

        public BillingResult build() {
            return new BillingResult(responseCode, debugMessage);
        }
    }
}
