/*
 * On click, opens the credit screen through the session activity's nav controller; the fragment
 * given to the constructor is not kept.
 */
package app.ui.dashboard;

import android.view.View;

import app.AppSession;

import com.obritor.net.R;

public class CreditNavClickListener implements View.OnClickListener {
    public CreditNavClickListener(ItemListFragment ItemListFragment) {

    }

    @Override
    public void onClick(View view) {
        AppSession.activity.getNavController().navigate(R.id.nav_credit,null,null);
    }
}
