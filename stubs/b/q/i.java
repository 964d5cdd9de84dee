// Stand-in for Navigation's destination (androidx navigation is not served here), under the
// member names that MainActivity uses.
package b.q;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import java.util.ArrayDeque;

public class i {
    /** The destination's id. */
    public int d;
    /** The graph that holds it. */
    public j c_4;
    /** The fragment class it shows. */
    public String name;
    public CharSequence label;
    /** Its actions: id to {destination, popUpTo, popUpToInclusive (1 or 0)}. */
    public final SparseArray<int[]> actions = new SparseArray<>();

    /** The resource name of an id, or the number when it has none. */
    public static String a(Context context, int id) {
        try {
            return context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return Integer.toString(id);
        }
    }

    /** The ids from the root graph down to this destination, for a deep link. */
    public int[] a() {
        ArrayDeque<Integer> path = new ArrayDeque<>();
        for (i node = this; node != null; node = node.c_4) {
            path.addFirst(node.d);
        }
        int[] ids = new int[path.size()];
        int index = 0;
        for (int id : path) {
            ids[index++] = id;
        }
        return ids;
    }
}
