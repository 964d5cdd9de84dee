// Stand-in for Navigation's controller (androidx navigation is not served here). It shows each
// destination's fragment in the host view and keeps its back stack in step with the fragment
// manager's, so system back pops it too.
package androidx.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NavController {
    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments);
    }

    /** The host's context. */
    public final Context context;
    /** The host activity. */
    public final Activity activity;
    private final FragmentManager fragments;
    private final int hostId;
    private final NavGraph graph;
    private final List<NavDestination> stack = new ArrayList<>();
    private final List<Bundle> stackArguments = new ArrayList<>();
    private final List<OnDestinationChangedListener> listeners = new ArrayList<>();

    /** The host view's tag names its graph, an XML resource. */
    public NavController(FragmentActivity activity, View host) {
        context = activity;
        this.activity = activity;
        hostId = host.getId();
        fragments = activity.getSupportFragmentManager();
        // This stub reads the graph from an XML resource named by the host view's tag. In the
        // library, the host fragment takes the graph from its navGraph attribute instead.
        graph = NavGraph.inflate(activity, activity.getResources().getIdentifier((String) host.getTag(), "xml", activity.getPackageName()));
        fragments.addOnBackStackChangedListener(() -> {
            boolean popped = false;
            while (stack.size() > fragments.getBackStackEntryCount() + 1) {
                stack.remove(stack.size() - 1);
                stackArguments.remove(stackArguments.size() - 1);
                popped = true;
            }
            if (popped) {
                changed();
            }
        });
        show(graph.findNode(graph.startDestination), null);
    }

    /** Adds a destination listener; it hears the current destination at once. */
    public void addOnDestinationChangedListener(OnDestinationChangedListener listener) {
        listeners.add(listener);
        if (!stack.isEmpty()) {
            listener.onDestinationChanged(this, getCurrentDestination(), stackArguments.get(stackArguments.size() - 1));
        }
    }

    public NavDestination getCurrentDestination() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public int getDestinationCountOnBackStack() {
        return stack.size();
    }

    public NavGraph getGraph() {
        return graph;
    }

    /** Pops the back stack; false at its root. */
    public boolean popBackStack() {
        if (stack.size() <= 1) {
            return false;
        }
        fragments.popBackStackImmediate();
        return true;
    }

    /**
     * Goes to a destination, or follows an action of the current destination or the graph.
     * The options are not used here.
     */
    public void navigate(int id, Bundle args, Object navOptions) {
        NavDestination current = getCurrentDestination();
        int[] action = current == null ? null : current.actions.get(id);
        if (action == null) {
            action = graph.actions.get(id);
        }
        NavDestination destination = graph.findNode(action == null ? id : action[0]);
        if (destination == null) {
            throw new IllegalArgumentException("navigation destination " + NavDestination.getDisplayName(context, id) + " is unknown to this NavController");
        }
        if (action != null && action[1] != 0) {
            int index = stack.lastIndexOf(graph.findNode(action[1]));
            int keep = action[2] == 1 ? index : index + 1;
            while (index >= 0 && stack.size() > keep) {
                if (stack.size() > 1) {
                    fragments.popBackStackImmediate();
                } else {
                    stack.clear();
                    stackArguments.clear();
                }
            }
        }
        show(destination, args);
    }

    private void show(NavDestination destination, Bundle args) {
        FragmentTransaction transaction = fragments.beginTransaction()
                .replace(hostId, Fragment.instantiate(context, destination.name, args));
        if (!stack.isEmpty()) {
            transaction.addToBackStack(null);
        }
        stack.add(destination);
        stackArguments.add(args);
        transaction.commit();
        fragments.executePendingTransactions();
        changed();
    }

    private void changed() {
        for (OnDestinationChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDestinationChanged(this, getCurrentDestination(), stackArguments.get(stackArguments.size() - 1));
        }
    }
}
