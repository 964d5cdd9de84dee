/*
 * Handles the reply to a match purchase. For a non-null user it marks the match owned and calls
 * purchaseMatch again, which now takes its detail-screen branch.
 */
package app.ui.dashboard;

import app.model.User;
import app.AppSession;
import app.HttpRequest;

public class BuyMatchCallback implements HttpRequest.ResponseCallback {

    public final ItemListFragment.PurchasableMatchAdapter adapter;
    public final int position;

    public BuyMatchCallback(ItemListFragment.PurchasableMatchAdapter PurchasableMatchAdapter, int position)
    {
        this.adapter = PurchasableMatchAdapter;
        this.position = position;
    }

    @Override
    public void onResponse(Object data) {
        User user = (User) data;

        if (user != null) {
            adapter.matches.get(position).setOwned(true);
            ItemListFragment.PurchasableMatchAdapter.purchaseMatch(adapter,position);
        }

        // This runs after purchaseMatch, so that call still sees the previous session user. A null
        // reply is stored here as well.
        AppSession.setUser(user);
    }
}
