/*
 * Shows the detail page of either one match or a coupon, as chosen by the "is_match" argument,
 * built from a JSON string passed in the "data" argument. onCreate reads both arguments.
 * onCreateView inflates the matching layout, parses the JSON into a Match or a Tournament, then
 * calls showMatch or showCoupon, and goes back instead if neither could be parsed. A match page
 * fills its text views, shows up to three banners from a Banner taken from the activity, and
 * offers a like button that updates on the device and posts the like. A coupon page fills its
 * header and embeds an ItemListFragment that lists the coupon's matches.
 */
package com.obritor.net.frags;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.AppSession;
import app.HttpRequest;
import app.ItemListHost;
import app.model.Banner;
import app.model.Match;
import app.model.Tournament;
import app.ui.dashboard.ItemListFragment;

import com.bumptech.glide.Glide;
import com.obritor.net.R;

public class DetailFragment extends Fragment implements ItemListHost {

    public Button playButton;
    public TextView codeText;
    public TextView dateText;
    public TextView teamsText;
    public TextView betText;
    public TextView rateText;
    public TextView trustText;
    public TextView likesText;
    public TextView extraInfoText;
    /**
     * Bound only in match mode; in coupon mode these and the match text views stay null.
     */
    public ImageView banner1, banner2, banner3;

    // Coupon views
    public TextView systemText, couponRateText, titleText, couponInfoText;

    /**
     * Set in showMatch and read again whenever a banner is tapped.
     */
    public Banner ads;

    /**
     * Stays true when the fragment has no arguments, so a bare instance inflates the match layout.
     */
    public boolean isMatch = true;
    public String dataString = null;
    public Match match = null;
    /**
     * onCreateView fills at most one of match and coupon, according to isMatch; if both are null
     * the data could not be parsed.
     */
    public Tournament coupon = null;

    /**
     * Needs coupon to be set and the coupon layout to be bound; only onCreateView calls it, and
     * only in coupon mode.
     */
    public void showCoupon() {

        Log.d("DetailFragment", "showCoupon: " + coupon.getSystem());
        systemText.setText(getString(R.string.system, coupon.getSystem()));
        couponRateText.setText(getString(R.string.oran, coupon.getRate()));

        // A missing or empty title or info hides its view instead of leaving a blank line.
        if (coupon.getTitle() != null && !coupon.getTitle().isEmpty()) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(coupon.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (coupon.getInfo() != null && !coupon.getInfo().isEmpty()) {
            couponInfoText.setVisibility(View.VISIBLE);
            couponInfoText.setText(coupon.getInfo());
        } else {
            couponInfoText.setVisibility(View.GONE);
        }


        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The coupon is turned back into JSON because fragment arguments carry strings; the list
        // fragment receives it under "data" with the type "coupon_matches".
        String dataStr = AppSession.getSerializer().toJson(coupon);
        Fragment listFragment = new ItemListFragment();
        Bundle args = new Bundle();
        args.putString("type", "coupon_matches");
        args.putString("data", dataStr);
        listFragment.setArguments(args);

        // Added into frame_list of the coupon layout with no tag. The commit runs asynchronously,
        // so the list appears after this method returns.
        transaction.add(R.id.frame_list, listFragment, null);
        transaction.commit();
    }

    /**
     * Needs match to be set and the match layout to be bound; only onCreateView calls it, and only
     * in match mode.
     */
    public void showMatch() {

        codeText.setText(getString(R.string.kod_, match.getCode()));
        dateText.setText(match.getDate());
        teamsText.setText(match.getHome() + " - " + match.getAway());
        betText.setText(getString(R.string.tahmin, match.getBet()));
        rateText.setText(getString(R.string.oran, match.getRate()));
        // The trust value gets a "% " prefix, so a trust of 80 goes into the string as "% 80".
        trustText.setText(getString(R.string.guven, "% " + match.getTrust()));
        likesText.setText(getString(R.string.kisi_oynadi, String.valueOf(match.getTotalLike())));

        // When the match has no info, the view is left as it is.
        if (match.getInfo() != null && !match.getInfo().isEmpty()) {
            extraInfoText.setText(match.getInfo());
        }


        // Each time a match is shown, one Banner is taken from the activity and supplies all three
        // banner slots.
        ads = AppSession.activity.nextBanner();

        showAds();

        updateLikeButton();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already liked match sends nothing; the button is disabled in that case too.
                if (match.isLike()) {
                    return;
                }
                // The like is applied on the device before the request and is never undone here.
                // The request has no callback, so its response is not read.
                match.setLike(true);

                updateLikeButton();

                HttpRequest request = new HttpRequest<>("https://backend.example/api/post.php");
                request.addParam("match_id", match.getId());
                request.addParam("type", "like");
                request.execute(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v;
        if (isMatch) {
            Log.d("DetailFragment", "onCreateView: ");
            v = inflater.inflate(R.layout.fragment_match_detail, container, false);
            playButton = v.findViewById(R.id.oyna);
            banner1 = v.findViewById(R.id.banner_1);
            banner2 = v.findViewById(R.id.banner_2);
            banner3 = v.findViewById(R.id.banner_3);
            codeText = v.findViewById(R.id.text_1);
            dateText = v.findViewById(R.id.text_2);
            teamsText = v.findViewById(R.id.text_3);
            betText = v.findViewById(R.id.text_4);
            rateText = v.findViewById(R.id.text_5);
            trustText = v.findViewById(R.id.text_6);
            likesText = v.findViewById(R.id.text_7);
            extraInfoText = v.findViewById(R.id.text_8);
            // Hidden until updateLikeButton decides from the match status.
            playButton.setVisibility(View.GONE);
        } else {
            v = inflater.inflate(R.layout.fragment_coupon_detail, container, false);
            systemText = v.findViewById(R.id.system);
            couponRateText = v.findViewById(R.id.rate);
            titleText = v.findViewById(R.id.title);
            couponInfoText = v.findViewById(R.id.info);
        }

        AppSession.initialize();

        try {
            // The parse runs inside the log argument, so it runs every time the view is created.
            // The field is assigned before getId() is called, and any exception, for example from
            // a null result, is caught so that the check below decides what happens.
            Log.d("DetailFragment", "onCreateView: " + isMatch + " " +
                    (isMatch ? (match = AppSession.getSerializer().fromJson(dataString, Match.class)).getId() :
                            (coupon = AppSession.getSerializer().fromJson(dataString, Tournament.class)).getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nothing was parsed, so the screen is left through the activity's back handling and the
        // views stay empty.
        if (coupon == null && match == null) {
            AppSession.activity.onBackPressed();
            return v;
        }

        if (isMatch) {
            showMatch();
        } else {
            showCoupon();
        }

        return v;
    }

    public Banner getAds() {
        return ads;
    }

    public void updateLikeButton() {
        // Only a status of 0 shows the button; any other status hides it, whatever the like state.
        playButton.setVisibility(match.getStatus() == 0 ? View.VISIBLE : View.GONE);
        if (match.isLike()) {
            playButton.setEnabled(false);
            playButton.setText(getString(R.string.oynadin));
        } else {
            playButton.setEnabled(true);
            playButton.setText(getString(R.string.oyna));
        }
    }

    /**
     * Each slot is hidden first and shown only when both its image and its link are present. Slot
     * 2 uses INVISIBLE, so it keeps its space even when empty.
     */
    public void showAds() {

        banner1.setVisibility(View.GONE);
        banner2.setVisibility(View.INVISIBLE);
        banner3.setVisibility(View.GONE);

        // Without a banner, all three slots stay hidden.
        if (getAds() == null) {
            return;
        }

        if (getAds().getImage1() != null && getAds().getLink1() != null) {
            Log.d("DetailFragment", "showAds: " + getAds().getImage1());
            banner1.setVisibility(View.VISIBLE);
            Glide.with(this).load(getAds().getImage1()).centerCrop().into(banner1);
            banner1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAds() is read at tap time, so the link opened is the one from the banner
                    // held in ads at that moment.
                    openLink(getAds().getLink1());
                }
            });
        }

        if (getAds().getImage2() != null && getAds().getLink2() != null) {
            banner2.setVisibility(View.VISIBLE);
            Glide.with(this).load(getAds().getImage2()).centerCrop().into(banner2);
            banner2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(getAds().getLink2());
                }
            });
        }

        if (getAds().getImage3() != null && getAds().getLink3() != null) {
            banner3.setVisibility(View.VISIBLE);
            Glide.with(this).load(getAds().getImage3()).centerCrop().into(banner3);
            banner3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(getAds().getLink3());
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay in place: match mode and no data string.
        if (getArguments() != null) {
            isMatch = getArguments().getBoolean("is_match");
            dataString = getArguments().getString("data");
        }
    }

    public void openLink(String url) {
        // The URL is handed to whatever app can view it; startActivity throws if no app can handle
        // it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }
}
