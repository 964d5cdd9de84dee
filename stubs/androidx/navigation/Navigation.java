// Stand-in for Navigation's entry point (androidx navigation is not served here): finds the
// controller of a host view.
package androidx.navigation;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class Navigation {
    private static final Map<View, NavController> controllers = new WeakHashMap<>();

    private Navigation() {
    }

    /** The controller of the host view with this id, made on first use. */
    public static NavController findNavController(Activity activity, int viewId) {
        View host = activity.findViewById(viewId);
        NavController controller = controllers.get(host);
        // Unlike the library, which throws IllegalStateException when the view has no controller,
        // this stub creates one.
        if (controller == null) {
            controller = new NavController((FragmentActivity) activity, host);
            controllers.put(host, controller);
        }
        return controller;
    }
}
