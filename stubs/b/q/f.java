// Stand-in for Navigation's controller (androidx navigation is not served here), under the member
// names that MainActivity uses. It shows each destination's fragment in the host view and keeps
// its back stack in step with the fragment manager's, so system back pops it too.
package b.q;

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

public class f {
    public interface OnDestinationChangedListener {
        void onDestinationChanged(f controller, i destination, Bundle arguments);
    }

    /** The host's context. */
    public final Context a;
    /** The host activity. */
    public final Activity b_4;
    private final FragmentManager fragments;
    private final int hostId;
    private final j graph;
    private final List<i> stack = new ArrayList<>();
    private final List<Bundle> stackArguments = new ArrayList<>();
    private final List<OnDestinationChangedListener> listeners = new ArrayList<>();

    /** The host view's tag names its graph, an XML resource. */
    public f(FragmentActivity activity, View host) {
        a = activity;
        b_4 = activity;
        hostId = host.getId();
        fragments = activity.getSupportFragmentManager();
        graph = j.inflate(activity, activity.getResources().getIdentifier((String) host.getTag(), "xml", activity.getPackageName()));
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
        show(graph.find(graph.k), null);
    }

    /** Adds a destination listener; it hears the current destination at once. */
    public void a(OnDestinationChangedListener listener) {
        listeners.add(listener);
        if (!stack.isEmpty()) {
            listener.onDestinationChanged(this, b(), stackArguments.get(stackArguments.size() - 1));
        }
    }

    /** The current destination. */
    public i b() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** How many destinations the back stack holds. */
    public int c() {
        return stack.size();
    }

    /** The graph. */
    public j d() {
        return graph;
    }

    /** Pops the back stack; false at its root. */
    public boolean e() {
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
        int[] action = b() == null ? null : b().actions.get(id);
        if (action == null) {
            action = graph.actions.get(id);
        }
        i destination = graph.find(action == null ? id : action[0]);
        if (destination == null) {
            throw new IllegalArgumentException("navigation destination " + i.a(a, id) + " is unknown to this NavController");
        }
        if (action != null && action[1] != 0) {
            int index = stack.lastIndexOf(graph.find(action[1]));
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

    private void show(i destination, Bundle args) {
        FragmentTransaction transaction = fragments.beginTransaction()
                .replace(hostId, Fragment.instantiate(a, destination.name, args));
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
            listener.onDestinationChanged(this, b(), stackArguments.get(stackArguments.size() - 1));
        }
    }
}
