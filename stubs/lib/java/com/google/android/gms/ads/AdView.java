// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner ad view for layouts: no ad loads, so it shows nothing. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for an ad: none loads. */
    public void loadAd(AdRequest request) {
    }
}
