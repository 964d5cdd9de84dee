// Stand-in for Navigation's drawer item listener (androidx navigation is not served here): an
// item goes to the destination of its id and closes the drawer.
package androidx.navigation.ui;

import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.ViewParent;

import androidx.navigation.NavController;

public class NavigationViewItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {
    private final NavController controller;
    private final NavigationView navigationView;

    public NavigationViewItemSelectedListener(NavController controller, NavigationView navigationView) {
        this.controller = controller;
        this.navigationView = navigationView;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        boolean handled = NavigationUI.onNavDestinationSelected(item, controller);
        ViewParent parent = navigationView.getParent();
        if (handled && parent instanceof DrawerLayout) {
            ((DrawerLayout) parent).closeDrawer(navigationView);
        }
        return handled;
    }
}
