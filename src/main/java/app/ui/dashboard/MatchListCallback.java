package app.ui.dashboard;

import java.util.Arrays;

import app.model.Match;
import app.HttpRequest;

public class MatchListCallback implements HttpRequest.ResponseCallback<Match[]> {
    public final ItemListFragment owner;

    public MatchListCallback(ItemListFragment ItemListFragment) {
        this.owner = ItemListFragment;
    }

    @Override
    public void onResponse(Object data) {
        Match[] moments = (Match[]) data;

        // Replaces any attached adapter with purchasable match rows; a failed request (null)
        // shows none.
        ItemListFragment.getListView(owner).setAdapter(owner.new PurchasableMatchAdapter(Arrays.asList(moments == null ? new Match[0] : moments)));
    }
}
