package app.ui.dashboard;

import java.util.Arrays;

import app.model.Tournament;
import app.HttpRequest;

public class CouponListCallback implements HttpRequest.ResponseCallback<Tournament[]> {
    public final ItemListFragment owner;

    public CouponListCallback(ItemListFragment ItemListFragment) {
        this.owner = ItemListFragment;
    }

    @Override
    public void onResponse(Object data) {
        Tournament[] o = (Tournament[]) data;
        // Replaces any attached adapter with coupon rows; a failed request (null) shows none.
        ItemListFragment.getListView(owner).setAdapter(owner.new CouponAdapter(Arrays.asList(o == null ? new Tournament[0] : o)));
    }
}
