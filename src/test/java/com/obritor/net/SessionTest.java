/*
 * Robolectric tests of MainActivity's start through the AppRule rule. They cover the logged-out
 * screen and drawer, a drawer page opened in the web view, Google sign-in and its cancellation, a
 * second start that reuses the kept session, and a start whose kept user the backend no longer
 * knows. Menus and header views are read straight from the activity's public fields.
 */
package com.obritor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.AppSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start, sign-in, session refresh. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void startShowsToolbarDrawerAndLogin() {
        // Logged out, the toolbar shows the login title and the Google button is visible while the
        // home entry stays hidden.
        MainActivity activity = app.start();
        assertEquals("Giriş", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.findViewById(R.id.google).isShown());
        Menu menu = activity.navigationView.getMenu();
        assertFalse(menu.findItem(R.id.nav_home).isVisible());
        // Logged out: the backend's bottom items only, the top ones wait for a user.
        assertEquals(1, menu.findItem(R.id.mains).getSubMenu().size());
        // The "other" submenu holds, in order, the privacy entry and the contact entry.
        Menu other = menu.findItem(R.id.other).getSubMenu();
        assertEquals("Gizlilik", other.getItem(0).getTitle().toString());
        assertEquals("İletişim", other.getItem(1).getTitle().toString());
    }

    @Test
    public void drawerItemOpensItsPageInTheWebScreen() {
        MainActivity activity = app.startSignedIn();
        Menu mains = activity.navigationView.getMenu().findItem(R.id.mains).getSubMenu();
        assertEquals("Canlı skorlar", mains.getItem(1).getTitle().toString());
        ((MenuItemImpl) mains.getItem(1)).invoke();
        WebView web = activity.findViewById(R.id.web_view);
        // The second mains entry loads its backend URL into the web view.
        assertEquals("https://www.example.org/canli", shadowOf(web).getLastLoadedUrl());
        // Pausing and resuming the activity must be passed on to the WebView.
        app.controller.pause().resume();
        assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web).wasOnResumeCalled());
    }

    @Test
    public void signInRegistersTheUserAndOpensHome() {
        MainActivity activity = app.startSignedIn();
        // The test account id g-100 is registered on the backend as user 1.
        assertEquals("g-100", app.backend.user(1).get("google_id").getAsString());
        assertEquals("ayse@example.org", AppSession.getUser().getEmail());
        assertEquals(R.id.nav_home, activity.getNavController().getCurrentDestination().id);
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_profile).isVisible());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_bonus).isVisible());
        // Signed in, mains grows from the logged-out single item to 3, as the top items join the
        // backend's bottom one.
        assertEquals(3, activity.navigationView.getMenu().findItem(R.id.mains).getSubMenu().size());
        // The header shows the user id 1 as the referral code, and the options menu shows the
        // starting credit of 10.
        assertEquals("Referans kodu: 1", text(activity, R.id.user_id));
        assertEquals("Krediniz: 10", activity.optionsMenu.findItem(R.id.action_credit).getTitle().toString());
        assertTrue(activity.optionsMenu.findItem(R.id.action_vip).isVisible());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        // Banners and billing items load in the background, so the test polls until both lists
        // have entries.
        AppRule.waitFor(() -> !activity.banners.isEmpty() && !activity.getBillingItems().isEmpty());
    }

    /**
     * Reads a TextView from the first header view of the navigation drawer.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.navigationView.getHeaderView(0).findViewById(id)).getText().toString();
    }

    @Test
    public void cancelledSignInStaysOnLogin() {
        MainActivity activity = app.start();
        activity.findViewById(R.id.google).performClick();
        // The activity started for result is answered with RESULT_CANCELED and no data, as when a
        // user backs out of sign-in.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        AppRule.waitFor(() -> true);
        assertNull(AppSession.getUser());
        assertTrue(activity.findViewById(R.id.google).isShown());
    }

    @Test
    public void secondStartGoesStraightHome() {
        app.startSignedIn();
        // The first start signed in and kept the session, so starting the activity again in the
        // same test must skip the login screen.
        MainActivity again = app.start();
        // loaded turns true once the activity has finished its start, after which the destination
        // and header can be read.
        AppRule.waitFor(() -> again.loaded);
        assertEquals(R.id.nav_home, again.getNavController().getCurrentDestination().id);
        assertEquals("ayse@example.org", text(again, R.id.mail));
    }

    @Test
    public void unknownUserEndsTheSession() throws Exception {
        app.startSignedIn();
        // A backend that lost its users no longer knows the kept token.
        app.after();
        // Running the rule's teardown and setup again gives a fresh backend while the kept session
        // token stays, which is the state this test needs.
        app.before();
        MainActivity again = app.start();
        // Ending the session finishes the activity, so the test polls for isFinishing.
        AppRule.waitFor(again::isFinishing);
        assertEquals("Oturum açılamadı", ShadowToast.getTextOfLatestToast());
        assertNull(AppSession.getUser());
        // Besides the toast and the cleared user, the failed session starts another activity.
        assertNotNull(shadowOf(again).getNextStartedActivity());
    }
}
