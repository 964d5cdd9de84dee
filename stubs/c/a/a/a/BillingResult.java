// Stand-in for Play Billing's result (the library is not served here), with the member names
// that app.purchase.BuyFlowTask uses.
package c.a.a.a;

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

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** The response code. */
        public int a;
        /** The debug message. */
        public String b;

        /** Builds the result. */
        public BillingResult a() {
            return new BillingResult(a, b);
        }
    }
}
