/*
 * Forwards a coupon row click to purchaseCoupon, with the position captured when the row was
 * bound; that method opens details, asks for credit or buys the coupon.
 */
package app.ui.dashboard;

import android.view.View;

public class CouponItemClickListener implements View.OnClickListener {
    public CouponItemClickListener(ItemListFragment.CouponAdapter CouponAdapter, int position) {
        this.adapter = CouponAdapter;
        this.position = position;
    }

    public final ItemListFragment.CouponAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        ItemListFragment.CouponAdapter.purchaseCoupon(adapter, position);
    }
}
