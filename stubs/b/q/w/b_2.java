// Stand-in for Navigation's action bar helper (androidx navigation is not served here): on each
// destination it shows the destination's label as the title, and the drawer icon on top-level
// destinations or the up arrow elsewhere.
package b.q.w;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;

import b.q.f;
import b.q.i;

public class b_2 implements f.OnDestinationChangedListener {
    private final AppCompatActivity activity;
    private final c_2 configuration;

    public b_2(AppCompatActivity activity, c_2 configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public void onDestinationChanged(f controller, i destination, Bundle arguments) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar == null) {
            return;
        }
        bar.setTitle(destination.label);
        boolean topLevel = a.a.b.b.a_2.a(destination, configuration.c());
        bar.setDisplayHomeAsUpEnabled(!topLevel || configuration.a() != null);
        DrawerArrowDrawable icon = new DrawerArrowDrawable(bar.getThemedContext());
        icon.setProgress(topLevel ? 0f : 1f);
        bar.setHomeAsUpIndicator(icon);
    }
}
