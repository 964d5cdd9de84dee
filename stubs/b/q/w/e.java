// Stand-in for Navigation's drawer check helper (androidx navigation is not served here): on each
// destination it checks the drawer item of the same id.
package b.q.w;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;

import b.q.f;
import b.q.i;

import java.lang.ref.WeakReference;

public class e implements f.OnDestinationChangedListener {
    private final WeakReference<NavigationView> navigationView;

    public e(WeakReference<NavigationView> navigationView, f controller) {
        this.navigationView = navigationView;
    }

    @Override
    public void onDestinationChanged(f controller, i destination, Bundle arguments) {
        NavigationView view = navigationView.get();
        if (view != null) {
            check(view.getMenu(), destination.d);
        }
    }

    private static void check(Menu menu, int id) {
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            if (item.hasSubMenu()) {
                check(item.getSubMenu(), id);
            } else if (item.getItemId() == id) {
                item.setChecked(true);
            }
        }
    }
}
