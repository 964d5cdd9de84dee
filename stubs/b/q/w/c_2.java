// Stand-in for Navigation's app bar configuration (androidx navigation is not served here),
// under the member names that MainActivity uses.
package b.q.w;

import android.support.v4.widget.DrawerLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

public class c_2 {
    private final Set<Integer> topLevelDestinations;
    private final DrawerLayout drawerLayout;
    private final DrawerLayout openableLayout;
    private final BooleanSupplier fallbackOnNavigateUp;

    /**
     * The top-level destinations, the drawer that up opens on them (or another layout that
     * opens), and what up does when nothing else takes it (both may be null).
     */
    public c_2(Set<Integer> topLevelDestinations, DrawerLayout drawerLayout, DrawerLayout openableLayout,
               BooleanSupplier fallbackOnNavigateUp) {
        this.topLevelDestinations = new HashSet<>(topLevelDestinations);
        this.drawerLayout = drawerLayout;
        this.openableLayout = openableLayout;
        this.fallbackOnNavigateUp = fallbackOnNavigateUp;
    }

    /** The layout that up opens on a top-level destination. */
    public DrawerLayout a() {
        return drawerLayout != null ? drawerLayout : openableLayout;
    }

    /** Runs the fallback of up; false when there is none or it did not take it. */
    public boolean b() {
        return fallbackOnNavigateUp != null && fallbackOnNavigateUp.getAsBoolean();
    }

    /** The top-level destinations. */
    public Set<Integer> c() {
        return topLevelDestinations;
    }
}
