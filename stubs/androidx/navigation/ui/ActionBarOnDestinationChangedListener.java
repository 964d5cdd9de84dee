// Stand-in for Navigation's action bar helper (androidx navigation is not served here): on each
// destination it shows the destination's label as the title, and the drawer icon on top-level
// destinations or the up arrow elsewhere.
package androidx.navigation.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

public class ActionBarOnDestinationChangedListener implements NavController.OnDestinationChangedListener {
    private final AppCompatActivity activity;
    private final AppBarConfiguration configuration;

    public ActionBarOnDestinationChangedListener(AppCompatActivity activity, AppBarConfiguration configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar == null) {
            return;
        }
        // The label is set as is, even when null. The library fills {argument} placeholders from
        // the arguments and leaves the title alone when the label is null.
        bar.setTitle(destination.label);
        boolean topLevel = NavigationUI.matchDestinations(destination, configuration.getTopLevelDestinations());
        bar.setDisplayHomeAsUpEnabled(!topLevel || configuration.getDrawerLayout() != null);
        DrawerArrowDrawable icon = new DrawerArrowDrawable(bar.getThemedContext());
        icon.setProgress(topLevel ? 0f : 1f);
        bar.setHomeAsUpIndicator(icon);
    }
}
