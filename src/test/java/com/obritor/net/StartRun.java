/*
 * Starts MainActivity once under the AppRule rule and prints the toolbar title, the screen texts,
 * the drawer texts and the visible options-menu titles. It saves a capture before and after
 * opening the drawer. When START_SIGN_IN is exactly "1", it signs in with a fixed test account and
 * repeats the same output under the "signed-in" name.
 */
package com.obritor.net;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start: MainActivity under Robolectric against the backend stand-in. It prints what
 * a user sees and saves it as PNGs under target/screens; with START_SIGN_IN=1 it also signs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class StartRun {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void start() throws IOException {
        MainActivity activity = app.start();
        show(activity, "start");
        if ("1".equals(System.getenv("START_SIGN_IN"))) {
            app.signIn(activity, "g-100", "Ayşe Yılmaz", "ayse@example.org");
            // Sign-in completes in the background. optionsMenu stays null until the menu exists,
            // and a visible credit item marks the signed-in menu.
            AppRule.waitFor(() -> activity.optionsMenu != null && activity.optionsMenu.findItem(R.id.action_credit).isVisible());
            show(activity, "signed-in");
        }
    }

    /**
     * Order matters here. The plain screen is saved first, then the drawer is opened for the
     * second capture. The drawer is closed without animation so that it is already shut before the
     * next step.
     */
    private void show(MainActivity activity, String name) throws IOException {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        System.out.println("== " + name + ": " + activity.getSupportActionBar().getTitle());
        System.out.println("screen: " + AppRule.texts(activity.findViewById(R.id.nav_host_fragment)));
        save(activity, name + ".png");
        AppRule.openDrawer(activity);
        System.out.println("drawer: " + AppRule.texts(activity.findViewById(R.id.nav_view)));
        if (activity.optionsMenu != null) {
            // Only visible items are printed, since the menu also holds items that are hidden in
            // the current state.
            for (int index = 0; index < activity.optionsMenu.size(); index++) {
                MenuItem item = activity.optionsMenu.getItem(index);
                if (item.isVisible()) {
                    System.out.println("options menu: " + item.getTitle());
                }
            }
        }
        save(activity, name + "-drawer.png");
        drawer.closeDrawer(GravityCompat.START, false);
    }

    private static void save(MainActivity activity, String name) throws IOException {
        // The decor view's current size sets the bitmap size. A view not yet laid out has zero
        // size, and createBitmap throws on a zero width or height.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/screens is relative to the working directory. mkdirs creates it when missing, and
        // a file with the same name is overwritten.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
    }
}
