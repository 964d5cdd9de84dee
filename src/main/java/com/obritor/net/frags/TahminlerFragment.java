/*
 * Shows four item lists, one per category, in a ViewPager that is linked to a TabLayout.
 * onCreateView binds both views and calls refreshAdapter, which refills tabItems and installs a
 * new adapter that reads its pages by position from that list.
 */
package com.obritor.net.frags;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import android.support.design.widget.TabLayout;
import com.obritor.net.R;

import java.util.ArrayList;
import java.util.List;

public class TahminlerFragment extends Fragment {

    /**
     * The order of this list sets the order of the tabs, and each name is passed to its page as
     * the page's type.
     */
    public List<TabItem> tabItems = new ArrayList<TabItem>();

    public class TabItem {
        public String name;
        public String title;

        public TabItem(String name, String title) {
            this.name = name;
            this.title = title;
        }
    }

    public TahminlerFragment() {
        // Required empty public constructor
    }

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabsPagerAdapter adapter;

    /**
     * Needs viewPager and tabLayout to be bound and the fragment to be attached, since getString
     * reads resources. Clearing the list first keeps it at four entries on repeat calls.
     */
    public void refreshAdapter() {
        Log.d("TahminlerFragment", "refreshAdapter: ");
        tabItems.clear();
        tabItems.add(new TabItem("normal", getString(R.string.normal)));
        tabItems.add(new TabItem("vip", getString(R.string.vip)));
        tabItems.add(new TabItem("premium", getString(R.string.premium)));
        tabItems.add(new TabItem("coupon", getString(R.string.coupon)));

        // The child fragment manager keeps the pages nested inside this fragment instead of in the
        // activity.
        adapter = new TabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // setupWithViewPager builds the tabs from the adapter and takes each label from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class TabsPagerAdapter extends FragmentStatePagerAdapter {
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return tabItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A new page is made on each call, with the tab's name as its "type" argument;
            // position 1 gives "vip". FragmentStatePagerAdapter may call this again after it drops
            // a page.
            Bundle args = new Bundle();
            args.putString("type", tabItems.get(position).name);
            Fragment page = new app.ui.dashboard.ItemListFragment();
            page.setArguments(args);
            return page;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).title;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tahminler, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.container);

        refreshAdapter();

        return view;
    }

}
