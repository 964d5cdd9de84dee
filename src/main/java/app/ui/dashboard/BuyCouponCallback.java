/*
 * Handles the reply to a coupon purchase. For a non-null user it marks the coupon owned and
 * re-runs purchaseCoupon, which then opens the coupon's detail screen. In every case it stores the
 * reply in the session.
 */
package app.ui.dashboard;

import app.model.User;
import app.AppSession;
import app.HttpRequest;

public class BuyCouponCallback implements HttpRequest.ResponseCallback {

    public final ItemListFragment.CouponAdapter adapter;
    public final int position;

    public BuyCouponCallback(ItemListFragment.CouponAdapter CouponAdapter, int position) {
        this.adapter = CouponAdapter;
        this.position = position;
    }

    @Override
    public void onResponse(Object data) {
        User user = (User) data;

        if (user != null) {
            adapter.coupons.get(position).setOwned(true);
            ItemListFragment.CouponAdapter.purchaseCoupon(adapter, position);
        }

        AppSession.setUser(user);
    }
}
