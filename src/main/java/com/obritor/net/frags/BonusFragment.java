/*
 * Offers a rewarded video ad and, when the ad grants a reward, reports the reward amount to the
 * backend as a credit. onCreateView sets up the ad listener, disables the button and starts the
 * first load. The listener enables the button once an ad has loaded, starts the next load after an
 * ad closes, and sends the credit request when a reward is granted. The button, the info text and
 * the ad instance are shared by the click handler, the listener and loadRewardedAd. onDestroyView
 * detaches the listener so later ad events do not touch views that have been thrown away.
 */
package com.obritor.net.frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import app.AppSession;
import app.HttpRequest;
import app.model.User;
import app.ui.dashboard.BonusCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.obritor.net.R;

public class BonusFragment extends Fragment {

    public TextView infoText;
    public Button bonusButton;
    public RewardedVideoAd rewardedAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bonus, container, false);
        AppSession.initialize();
        infoText = v.findViewById(R.id.info);
        bonusButton = v.findViewById(R.id.bonus_button);

        // A single ad object per view creation; every load and show on this screen goes through
        // this field.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(getContext());
        RewardedVideoAdListener adCallback = new BonusOwner() {
            @Override
            public void onRewardedVideoAdLoaded() {
                infoText.setText(getString(R.string.bonus_info));
                // Only a finished load enables the button. It stays disabled from view creation,
                // and after each show, until this event fires again.
                bonusButton.setEnabled(true);
            }

            @Override
            public void onRewarded(RewardItem reward) {
                // A null reward, or an amount of zero or less, sends nothing, so the backend is
                // called only for a positive credit.
                if (reward != null && reward.getAmount() > 0) {
                    // The response goes to BonusCallback together with the reward item, and the
                    // amount is sent unchanged as the credit parameter.
                    HttpRequest<User> request = new HttpRequest<>("https://backend.example/api/post.php", User.class, new BonusCallback(this, reward));
                    request.addParam("type", "watch_ad");
                    request.addParam("credit", reward.getAmount());
                    request.execute(false);
                }
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // The button keeps its current state, normally disabled, because nothing in this
                // handler reloads the ad or enables the button.
                infoText.setText(getString(R.string.bonus_info_error));
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Prepare the next ad once the current one is dismissed
                loadRewardedAd();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

        };
        // The listener is registered before the first load below, so the loaded or failed event of
        // that load reaches it.
        rewardedAd.setRewardedVideoAdListener(adCallback);
        // Disabled until onRewardedVideoAdLoaded enables it, so no tap can reach show() before an
        // ad exists.
        bonusButton.setEnabled(false);
        bonusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardedAd.isLoaded()) {
                    // Disabled before showing so that repeated taps cannot show the ad again. It
                    // is enabled again only when the reload started by the close handler finishes.
                    bonusButton.setEnabled(false);
                    rewardedAd.show();
                }
            }
        });

        infoText.setText(getString(R.string.bonus_info));
        // Replaces the info text set just above with the loading text; the info text comes back
        // once the ad has loaded.
        loadRewardedAd();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad outlives this screen's views: it calls back into them no more.
        rewardedAd.setRewardedVideoAdListener(null);
    }

    /**
     * The ad listener of this screen; BonusCallback reaches the screen through outer.
     */
    public abstract class BonusOwner implements RewardedVideoAdListener {
        /**
         * Stored when the listener is created, because inside the anonymous listener "this" means
         * the listener and not the fragment.
         */
        public final BonusFragment outer = BonusFragment.this;
    }

    public final void loadRewardedAd() {
        // The ad unit id comes from a string resource, and the request carries no targeting
        // options.
        rewardedAd.loadAd(getString(R.string.rewarded),
                new AdRequest.Builder().build());
        infoText.setText(getString(R.string.bonus_info_loading));
    }
}
