// Stand-in for Play Billing's purchases listener (the library is not served here).
package c.a.a.a;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<r> purchases);
}
