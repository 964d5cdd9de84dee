/*
 * Forwards a match row click to purchaseMatch, with the position captured at bind time; that
 * method chooses between the detail screen, the credit screen and a purchase request.
 */
package app.ui.dashboard;

import android.view.View;

public class MatchItemClickListener implements View.OnClickListener {
    public MatchItemClickListener(ItemListFragment.PurchasableMatchAdapter PurchasableMatchAdapter, int position) {
        this.adapter = PurchasableMatchAdapter;
        this.position = position;
    }
    public final ItemListFragment.PurchasableMatchAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        ItemListFragment.PurchasableMatchAdapter.purchaseMatch(adapter, position);
    }
}
