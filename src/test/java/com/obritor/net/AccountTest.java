/*
 * Robolectric tests that drive the main activity against the backend that AppRule starts for each
 * test. They cover the credit screen and store purchases, the bonus ad, the profile's referrer
 * form and vote button, sharing, and up and back navigation. Each test signs a new user in, moves
 * through the nav controller, then polls with AppRule.waitFor until the backend record or the
 * session user shows the effect. A purchase runs through the billing library's proxy activity,
 * which the test builds from the intent the activity started. payNext sets the store's answer
 * beforehand.
 */
package com.obritor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import app.AppSession;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProxyBillingActivity;
import com.obritor.net.frags.BonusFragment;
import com.obritor.net.frags.CreditFragment;
import com.obritor.net.frags.ProfileFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The credit screen and purchases, bonus ad, profile, share and navigation. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Navigates with no arguments or options and returns whatever fragment the nav host now shows,
     * so callers cast it to the screen they expect.
     */
    private static Fragment open(MainActivity activity, int destination) {
        activity.getNavController().navigate(destination, null, null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Taps a product of the credit screen and lets the store's purchase flow answer. */
    private static void buy(MainActivity activity, CreditFragment credit, int position) {
        // The row is bound through the adapter and clicked directly, so no layout pass is needed.
        AppRule.row(credit.recyclerView, position).performClick();
        // The tap must have started the billing proxy activity. Building and setting it up runs
        // the store's flow, which answers as payNext arranged, or unpaid by default.
        Intent flow = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), flow.getComponent().getClassName());
        Robolectric.buildActivity(ProxyBillingActivity.class, flow).setup();
    }

    @Test
    public void creditScreenListsProductsAndUnpaidFlowAddsNothing() {
        MainActivity activity = app.startSignedIn();
        // Waits until all three products are loaded, because the credit screen lists whatever the
        // activity holds when it opens.
        AppRule.waitFor(() -> activity.getBillingItems().size() == 3);
        CreditFragment credit = (CreditFragment) open(activity, R.id.nav_credit);
        assertEquals(3, credit.recyclerView.getAdapter().getItemCount());
        View product = AppRule.row(credit.recyclerView, 0);
        assertEquals("10 Kredi", ((TextView) product.findViewById(R.id.title)).getText().toString());
        assertEquals("₺19,99", ((TextView) product.findViewById(R.id.buy)).getText().toString());

        buy(activity, credit, 0);
        // A condition that already holds makes waitFor run the main looper just once, so queued
        // results land before the check. The new user starts with 10 credits, so 10 means the
        // unpaid flow added nothing.
        AppRule.waitFor(() -> true);
        assertEquals(10, app.backend.user(1).get("credit").getAsInt());
    }

    /** Signs in and buys a product that the store answers paid. */
    private MainActivity buyPaid(int position) {
        MainActivity activity = app.startSignedIn();
        AppRule.waitFor(() -> activity.getBillingItems().size() == 3);
        // Makes the store answer the next purchase flow as paid.
        PlayStore.of(RuntimeEnvironment.getApplication()).payNext();
        buy(activity, (CreditFragment) open(activity, R.id.nav_credit), position);
        return activity;
    }

    @Test
    public void paidCreditPackIsConsumedAndCredited() {
        MainActivity activity = buyPaid(1);
        // Position 1 is a credit pack: the starting 10 credits become 60, first on the backend,
        // then in the session user.
        AppRule.waitFor(() -> app.backend.user(1).get("credit").getAsInt() == 60);
        AppRule.waitFor(() -> AppSession.getUser().getCredit() == 60);
        // An empty in-app purchase list shows the pack was consumed and can be bought again.
        assertEquals(0, PlayStore.of(activity).purchases("inapp").getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
    }

    @Test
    public void paidSubscriptionMakesTheUserVip() {
        // Position 2 is the subscription. It must turn VIP on in the backend, the session and the
        // activity, and hide the banner ad and the VIP menu action.
        MainActivity activity = buyPaid(2);
        AppRule.waitFor(() -> AppSession.getUser().isVip());
        assertEquals(1, app.backend.user(1).get("is_vip").getAsInt());
        assertTrue(activity.isVip());
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertFalse(activity.optionsMenu.findItem(R.id.action_vip).isVisible());
    }

    @Test
    public void bonusAdRewardsCredit() {
        MainActivity activity = app.startSignedIn();
        // Left while its ad loads: the ad no longer calls back into the screen.
        open(activity, R.id.nav_bonus);
        // Going back and idling once lets the abandoned ad load finish before the bonus screen
        // opens again.
        activity.onBackPressed();
        AppRule.waitFor(() -> true);
        BonusFragment bonus = (BonusFragment) open(activity, R.id.nav_bonus);
        // Once the button is enabled, one click must add one credit, 10 becoming 11, on the
        // backend and in the session, and show the reward toast.
        AppRule.waitFor(() -> bonus.bonusButton.isEnabled());
        bonus.bonusButton.performClick();
        AppRule.waitFor(() -> AppSession.getUser().getCredit() == 11);
        assertEquals(11, app.backend.user(1).get("credit").getAsInt());
        assertEquals("1 kredi kazandınız", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileSendsReferrerOfSixOrMoreCharacters() {
        MainActivity activity = app.startSignedIn();
        ProfileFragment profile = (ProfileFragment) open(activity, R.id.nav_profile);
        assertEquals("Referans kodu: 1", profile.refCodeText.getText().toString());
        assertEquals("version:1.0", profile.versionText.getText().toString());
        // Five characters leave the referrer line visible, so nothing is sent. Six hide it, and
        // the backend stores the value as the number 123456.
        profile.refUserIdInput.setText("12345");
        profile.okButton.performClick();
        assertEquals(View.VISIBLE, profile.refLineLayout.getVisibility());
        profile.refUserIdInput.setText("123456");
        profile.okButton.performClick();
        assertEquals(View.GONE, profile.refLineLayout.getVisibility());
        AppRule.waitFor(() -> app.backend.user(1).has("ref_id"));
        assertEquals(123456, app.backend.user(1).get("ref_id").getAsInt());

        // The vote button must open the store page built from this package's name, the same
        // address getVoteUrl gives.
        profile.voteButton.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.obritor.net",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void profileCancelSendsZero() {
        MainActivity activity = app.startSignedIn();
        ProfileFragment profile = (ProfileFragment) open(activity, R.id.nav_profile);
        // Cancelling sends 0 as the referrer, and the referrer line stays hidden when the profile
        // opens again.
        profile.cancelButton.performClick();
        AppRule.waitFor(() -> app.backend.user(1).has("ref_id"));
        assertEquals(0, app.backend.user(1).get("ref_id").getAsInt());
        ProfileFragment again = (ProfileFragment) open(activity, R.id.nav_profile);
        assertEquals(View.GONE, again.refLineLayout.getVisibility());
    }

    @Test
    public void shareUpAndBackNavigate() throws Exception {
        MainActivity activity = app.startSignedIn();
        // Registers an activity that accepts plain-text ACTION_SEND, so the share chooser has a
        // target to resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.example", "Share"));
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("org.example", "Share"), sends);
        // The share item starts a chooser. The text inside its wrapped intent must end with the
        // store page of this package.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.obritor.net"));

        open(activity, R.id.nav_credit);
        // Up from the credit screen is handled and lands on home.
        assertTrue(activity.onSupportNavigateUp());
        assertEquals(R.id.nav_home, activity.getNavController().getCurrentDestination().id);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Up on home opens the drawer instead of navigating. settle runs the slide animation to
        // its end before the check.
        activity.onSupportNavigateUp();
        AppRule.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes it: the destination stays home and the activity
        // does not finish.
        activity.onBackPressed();
        AppRule.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(R.id.nav_home, activity.getNavController().getCurrentDestination().id);
        assertFalse(activity.isFinishing());
    }
}
