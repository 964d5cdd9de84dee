// Stand-in for Navigation's drawer item listener (androidx navigation is not served here): an
// item goes to the destination of its id and closes the drawer.
package b.q.w;

import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.ViewParent;

import b.q.f;

public class d implements NavigationView.OnNavigationItemSelectedListener {
    private final f controller;
    private final NavigationView navigationView;

    public d(f controller, NavigationView navigationView) {
        this.controller = controller;
        this.navigationView = navigationView;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        boolean handled = a.a.b.b.a_2.a(item, controller);
        ViewParent parent = navigationView.getParent();
        if (handled && parent instanceof DrawerLayout) {
            ((DrawerLayout) parent).closeDrawer(navigationView);
        }
        return handled;
    }
}
