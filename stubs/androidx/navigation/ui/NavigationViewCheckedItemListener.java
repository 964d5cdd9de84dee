// Stand-in for Navigation's drawer check helper (androidx navigation is not served here): on each
// destination it checks the drawer item of the same id.
package androidx.navigation.ui;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import java.lang.ref.WeakReference;

public class NavigationViewCheckedItemListener implements NavController.OnDestinationChangedListener {
    private final WeakReference<NavigationView> navigationView;

    public NavigationViewCheckedItemListener(WeakReference<NavigationView> navigationView, NavController controller) {
        this.navigationView = navigationView;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        NavigationView view = navigationView.get();
        if (view != null) {
            check(view.getMenu(), destination.id);
        }
    }

    private static void check(Menu menu, int id) {
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            if (item.hasSubMenu()) {
                check(item.getSubMenu(), id);
            } else if (item.getItemId() == id) {
                // Checks only the item with this exact id and unchecks nothing; Navigation sets
                // every item checked or unchecked, also matching the destination's parent graphs.
                item.setChecked(true);
            }
        }
    }
}
