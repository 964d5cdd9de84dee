/*
 * Robolectric tests for the home screen's four tabs, the match and coupon lists, opening priced
 * items with credit, the detail screen, likes and sponsor banners. tab picks a pager page, finds
 * the child list fragment by its type argument and waits until that list is ready. Rows are bound
 * and clicked through AppRule.row. Every test first signs a new user in with 10 credits, and the
 * expected counts and texts follow from what the backend serves.
 */
package com.obritor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.ui.dashboard.ItemListFragment;
import com.obritor.net.frags.DetailFragment;
import com.obritor.net.frags.TahminlerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Home tabs, lists, buying with credit, match and coupon details. */
@RunWith(RobolectricTestRunner.class)
public class PredictionsTest {
    @Rule
    public final AppRule app = new AppRule();

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Selects a home tab and waits for its list or panel. */
    static ItemListFragment tab(MainActivity activity, int index, String type) {
        // Switching without smooth scroll and idling once lets the pager attach the chosen page
        // before its fragments are searched.
        TahminlerFragment home = (TahminlerFragment) shown(activity);
        home.viewPager.setCurrentItem(index, false);
        AppRule.waitFor(() -> true);
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            // Every child fragment of the home screen is cast to a list fragment, and the one
            // whose type matches is returned.
            ItemListFragment list = (ItemListFragment) page;
            if (list.type.equals(type)) {
                // A list counts as ready once its adapter is set or its VIP panel is visible,
                // whichever comes first.
                AppRule.waitFor(() -> list.listView.getAdapter() != null || list.vipView.getVisibility() == View.VISIBLE);
                return list;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static View row(ItemListFragment list, int position) {
        return AppRule.row(list.listView, position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeHasFourTitledTabsOfItsTypes() {
        MainActivity activity = app.startSignedIn();
        TahminlerFragment home = (TahminlerFragment) shown(activity);
        // Titles and types are matched by index, so the tab order and the pager adapter's item
        // order must agree.
        String[] types = {"normal", "vip", "premium", "coupon"};
        String[] titles = {"Normal", "VIP", "Premium", "Kupon"};
        assertEquals(4, home.tabLayout.getTabCount());
        for (int index = 0; index < 4; index++) {
            assertEquals(titles[index], home.tabLayout.getTabAt(index).getText().toString());
            assertEquals(types[index], home.adapter.getItem(index).getArguments().getString("type"));
        }
    }

    @Test
    public void matchListsShowTheirRowsAndVipPanelOpensCredit() {
        MainActivity activity = app.startSignedIn();
        ItemListFragment normal = tab(activity, 0, "normal");
        // Row 0 is free and pending, and row 1 costs 5 credits. Rows 2 and 3 are finished with
        // different statuses and show the same credit label as the free row.
        assertEquals(4, normal.listView.getAdapter().getItemCount());
        View free = row(normal, 0);
        assertEquals("Kod: 101", text(free, R.id.kod));
        assertEquals("2026-12-20 20:00", text(free, R.id.tarih));
        assertEquals("Galatasaray", text(free, R.id.sahip));
        assertEquals("3 kişi oynadı", text(free, R.id.kisi));
        assertEquals("Göster", text(free, R.id.credit));
        assertEquals("Bekleniyor", text(free, R.id.status));
        assertEquals("5 Kredi", text(row(normal, 1), R.id.credit));
        assertEquals("Kazandı", text(row(normal, 2), R.id.status));
        assertEquals("Göster", text(row(normal, 2), R.id.credit));
        assertEquals("Kaybetti", text(row(normal, 3), R.id.status));
        // The premium tab serves three rows.
        assertEquals(3, tab(activity, 2, "premium").listView.getAdapter().getItemCount());

        // For this user the VIP tab shows its panel, and the panel's buy button leads to the
        // credit screen.
        ItemListFragment vip = tab(activity, 1, "vip");
        assertEquals(View.VISIBLE, vip.vipView.getVisibility());
        vip.buyVipButton.performClick();
        assertEquals(R.id.nav_credit, activity.getNavController().getCurrentDestination().id);
    }

    @Test
    public void couponListShowsCoupons() {
        // Coupon rows reuse the match row layout: the code field holds the match count, the people
        // field the rate, and the owner field is hidden.
        ItemListFragment coupons = tab(app.startSignedIn(), 3, "coupon");
        assertEquals(2, coupons.listView.getAdapter().getItemCount());
        View first = row(coupons, 0);
        assertEquals("3 Maç", text(first, R.id.kod));
        assertEquals("Oran: 6.84", text(first, R.id.kisi));
        assertEquals("4 Kredi", text(first, R.id.credit));
        assertEquals(View.GONE, first.findViewById(R.id.sahip).getVisibility());
    }

    @Test
    public void failedListRequestsShowEmptyLists() {
        MainActivity activity = app.startSignedIn();
        // With the backend stopped every request fails, yet each list still gets an adapter, just
        // an empty one.
        app.backend.stop();
        assertEquals(0, tab(activity, 3, "coupon").listView.getAdapter().getItemCount());
        assertEquals(0, tab(activity, 2, "premium").listView.getAdapter().getItemCount());
    }

    @Test
    public void freeMatchOpensItsDetail() {
        MainActivity activity = app.startSignedIn();
        // The free row opens its detail directly, with no purchase step.
        row(tab(activity, 0, "normal"), 0).performClick();
        DetailFragment detail = (DetailFragment) shown(activity);
        assertEquals("Galatasaray - Fenerbahçe", detail.teamsText.getText().toString());
        assertEquals("Tahmin: MS 1", detail.betText.getText().toString());
        assertEquals("Güven: % 70", detail.trustText.getText().toString());
        assertEquals("Ev sahibi formda", detail.extraInfoText.getText().toString());
    }

    @Test
    public void pricedMatchIsBoughtWithCreditThenOpens() {
        MainActivity activity = app.startSignedIn();
        ItemListFragment normal = tab(activity, 0, "normal");
        // Clicking the priced row spends its 5 credits, 10 becoming 5 on the backend and in the
        // options menu title, before the detail opens.
        row(normal, 1).performClick();
        AppRule.waitFor(() -> shown(activity) instanceof DetailFragment);
        assertEquals("Beşiktaş - Trabzonspor", ((DetailFragment) shown(activity)).teamsText.getText().toString());
        assertEquals(5, app.backend.user(1).get("credit").getAsInt());
        assertEquals("Krediniz: 5", activity.optionsMenu.findItem(R.id.action_credit).getTitle().toString());

        // Back on the list, its fresh fetch shows the match as owned.
        activity.onBackPressed();
        // The priced row now shows the same label as a free row.
        ItemListFragment again = tab(activity, 0, "normal");
        assertEquals("Göster", text(row(again, 1), R.id.credit));
    }

    @Test
    public void tooLittleCreditOpensTheCreditScreen() {
        MainActivity activity = app.startSignedIn();
        // Premium row 1 costs more than the user's 10 credits. The click shows a toast, moves to
        // the credit screen and leaves the balance at 10.
        row(tab(activity, 2, "premium"), 1).performClick();
        assertEquals("Yetersiz bakiye", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.nav_credit, activity.getNavController().getCurrentDestination().id);
        assertEquals(10, app.backend.user(1).get("credit").getAsInt());
    }

    @Test
    public void couponIsBoughtAndItsDetailListsItsMatches() {
        MainActivity activity = app.startSignedIn();
        // Buying the first coupon spends its 4 credits, leaving 6.
        row(tab(activity, 3, "coupon"), 0).performClick();
        AppRule.waitFor(() -> shown(activity) instanceof DetailFragment);
        assertEquals(6, app.backend.user(1).get("credit").getAsInt());
        DetailFragment detail = (DetailFragment) shown(activity);
        assertEquals("Sistem: 3/3", detail.systemText.getText().toString());
        assertEquals("Oran: 6.84", detail.couponRateText.getText().toString());
        assertEquals("Günün kuponu", detail.titleText.getText().toString());
        assertEquals("Hafta sonu kuponu", detail.couponInfoText.getText().toString());
        // The coupon's matches are a nested list fragment in the detail's frame. Its rows show the
        // team and the pick and carry no click listener.
        ItemListFragment matches = (ItemListFragment) detail.getFragmentManager().findFragmentById(R.id.frame_list);
        assertEquals(3, matches.listView.getAdapter().getItemCount());
        View first = row(matches, 0);
        assertEquals("Ajax", text(first, R.id.sahip));
        assertEquals("MS 1", text(first, R.id.credit));
        assertFalse(first.hasOnClickListeners());
    }

    @Test
    public void likeCountsOnceAndBannersTakeTurns() {
        MainActivity activity = app.startSignedIn();
        // Waits for both banners to load before a detail opens, so the detail has banners to show.
        AppRule.waitFor(() -> activity.banners.size() == 2);
        row(tab(activity, 0, "normal"), 0).performClick();
        DetailFragment detail = (DetailFragment) shown(activity);
        assertEquals("Oyna", detail.playButton.getText().toString());
        // Two clicks on play add only one like: the match's count goes from 3 to 4, and the button
        // is then disabled with its label changed.
        detail.playButton.performClick();
        detail.playButton.performClick();
        AppRule.waitFor(() -> app.backend.user(1) != null && likes(1) == 4);
        assertFalse(detail.playButton.isEnabled());
        assertEquals("Oynadın", detail.playButton.getText().toString());

        assertEquals(View.VISIBLE, detail.banner1.getVisibility());
        // The first banner opens its link in an outside activity.
        detail.banner1.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.example.org/sponsor-a", link.getDataString());
        activity.onBackPressed();
        row(tab(activity, 0, "normal"), 0).performClick();
        DetailFragment next = (DetailFragment) shown(activity);
        // Reopening the detail gives a new ads object and shows the third banner slot this time,
        // which is how the banners take turns.
        assertNotSame(detail.ads, next.ads);
        assertEquals(View.VISIBLE, next.banner3.getVisibility());
    }

    /**
     * Reads the total like count the backend keeps for a match.
     */
    private int likes(int matchId) {
        return app.backend.match(matchId).get("total_like").getAsInt();
    }
}
