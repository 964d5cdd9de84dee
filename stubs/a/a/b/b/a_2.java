// Stand-in for Navigation's helpers (androidx navigation is not served here), under the names
// that MainActivity uses: find a host's controller, go to a menu item's destination, and match
// a destination against a set of ids.
package a.a.b.b;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;

import b.q.f;
import b.q.i;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class a_2 {
    private static final Map<View, f> controllers = new WeakHashMap<>();

    private a_2() {
    }

    /** The controller of the host view with this id, made on first use. */
    public static f a(Activity activity, int viewId) {
        View host = activity.findViewById(viewId);
        f controller = controllers.get(host);
        if (controller == null) {
            controller = new f((FragmentActivity) activity, host);
            controllers.put(host, controller);
        }
        return controller;
    }

    /** Goes to the destination of the item's id; false when the graph has none. */
    public static boolean a(MenuItem item, f controller) {
        if (controller.d().find(item.getItemId()) == null) {
            return false;
        }
        controller.navigate(item.getItemId(), null, null);
        return true;
    }

    /** Whether the destination, or a graph that holds it, has one of the ids. */
    public static boolean a(i destination, Set<Integer> ids) {
        for (i node = destination; node != null; node = node.c_4) {
            if (ids.contains(node.d)) {
                return true;
            }
        }
        return false;
    }
}
