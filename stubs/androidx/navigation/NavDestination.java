// Stand-in for Navigation's destination (androidx navigation is not served here).
package androidx.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import java.util.ArrayDeque;

public class NavDestination {
    public int id;
    /** The graph that holds it. */
    public NavGraph parent;
    /** The fragment class it shows. */
    public String name;
    public CharSequence label;
    /** Its actions: id to {destination, popUpTo, popUpToInclusive (1 or 0)}. */
    public final SparseArray<int[]> actions = new SparseArray<>();

    /** The resource name of an id, or the number when it has none. */
    public static String getDisplayName(Context context, int id) {
        try {
            return context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return Integer.toString(id);
        }
    }

    /** The ids from the root graph down to this destination, for a deep link. */
    public int[] buildDeepLinkIds() {
        ArrayDeque<Integer> path = new ArrayDeque<>();
        for (NavDestination node = this; node != null; node = node.parent) {
            path.addFirst(node.id);
        }
        int[] ids = new int[path.size()];
        int index = 0;
        for (int id : path) {
            ids[index++] = id;
        }
        return ids;
    }
}
