package com.obritor.net.frags;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.k.a.i;
import b.k.a.p;

import com.google.android.material.tabs.TabLayout;
import com.obritor.net.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Prediction tabs shown in a ViewPager linked to a TabLayout; the tab list is rebuilt by
 * refreshAdapter.
 */
public class TahminlerFragment extends Fragment {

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
     * Needs viewPager and tabLayout set and the fragment attached, since getString needs a
     * context. The list is cleared first so repeated calls never duplicate tabs.
     */
    public void refreshAdapter() {
        Log.d("TahminlerFragment", "refreshAdapter: ");
        tabItems.clear();
        tabItems.add(new TabItem("normal", getString(R.string.normal)));
        tabItems.add(new TabItem("vip", getString(R.string.vip)));
        tabItems.add(new TabItem("premium", getString(R.string.premium)));
        tabItems.add(new TabItem("coupon", getString(R.string.coupon)));

        // A new adapter on each call; its count follows tabItems, so four pages here.
        adapter = new TabsPagerAdapter(n());
        viewPager.setAdapter(adapter);
        viewPager.a(new TabLayout.h(tabLayout));
        tabLayout.a(new TabLayout.j(viewPager));
        tabLayout.setupWithViewPager(viewPager);
    }

    public class TabsPagerAdapter extends p {
        public TabsPagerAdapter(i fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return tabItems.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tahminler, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.container);

        // Must run after both views are found, as refreshAdapter uses both.
        refreshAdapter();

        return view;
    }

}
