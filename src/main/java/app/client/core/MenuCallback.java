/*
 * Appends the drawer items from a successful menu request to the activity's list and redraws the
 * menus. A null result, which HttpRequest gives on any failure, leaves the drawer as it was.
 */
package app.client.core;

import java.util.Arrays;

import app.HttpRequest;
import app.model.NavItem;

import com.obritor.net.MainActivity;

/**
 * Takes the backend's drawer items (type menu) into the activity's drawer.
 */
public class MenuCallback implements HttpRequest.ResponseCallback<NavItem[]> {
    public final MainActivity activity;

    public MenuCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        if (data != null) {
            activity.navItems.addAll(Arrays.asList((NavItem[]) data));
            activity.syncMenus();
        }
    }
}
