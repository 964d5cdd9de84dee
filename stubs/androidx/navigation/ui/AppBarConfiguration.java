// Stand-in for Navigation's app bar configuration (androidx navigation is not served here).
package androidx.navigation.ui;

import android.support.v4.widget.DrawerLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

public class AppBarConfiguration {
    private final Set<Integer> topLevelDestinations;
    private final DrawerLayout drawerLayout;
    private final DrawerLayout openableLayout;
    private final BooleanSupplier fallbackOnNavigateUp;

    /**
     * The top-level destinations, the drawer that up opens on them (or another layout that
     * opens), and what up does when nothing else takes it (both may be null).
     */
    public AppBarConfiguration(Set<Integer> topLevelDestinations, DrawerLayout drawerLayout, DrawerLayout openableLayout,
                               BooleanSupplier fallbackOnNavigateUp) {
        this.topLevelDestinations = new HashSet<>(topLevelDestinations);
        this.drawerLayout = drawerLayout;
        this.openableLayout = openableLayout;
        this.fallbackOnNavigateUp = fallbackOnNavigateUp;
    }

    /** The layout that up opens on a top-level destination. */
    public DrawerLayout getDrawerLayout() {
        return drawerLayout != null ? drawerLayout : openableLayout;
    }

    /** Runs the fallback of up; false when there is none or it did not take it. */
    public boolean fallbackOnNavigateUp() {
        return fallbackOnNavigateUp != null && fallbackOnNavigateUp.getAsBoolean();
    }

    public Set<Integer> getTopLevelDestinations() {
        return topLevelDestinations;
    }
}
