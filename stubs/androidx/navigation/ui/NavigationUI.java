// Stand-in for Navigation's UI helpers (androidx navigation is not served here): go to a menu
// item's destination, and match a destination against a set of ids.
package androidx.navigation.ui;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import java.util.Set;

public final class NavigationUI {
    private NavigationUI() {
    }

    /** Goes to the destination of the item's id; false when the graph has none. */
    public static boolean onNavDestinationSelected(MenuItem item, NavController controller) {
        if (controller.getGraph().findNode(item.getItemId()) == null) {
            return false;
        }
        // Passes no NavOptions, unlike Navigation, which adds default animations, single-top
        // launch and usually a pop back to the start destination.
        controller.navigate(item.getItemId(), null, null);
        return true;
    }

    /** Whether the destination, or a graph that holds it, has one of the ids. */
    public static boolean matchDestinations(NavDestination destination, Set<Integer> ids) {
        for (NavDestination node = destination; node != null; node = node.parent) {
            if (ids.contains(node.id)) {
                return true;
            }
        }
        return false;
    }
}
