// Stand-in for AdMob's banner view (AdMob is not served here). It shows no ad, only its own plain
// background while an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /** The request of the ad it shows; null when none is loaded. */
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    /** Ends the ad it shows. */
    public void destroy() {
        request = null;
    }
}
