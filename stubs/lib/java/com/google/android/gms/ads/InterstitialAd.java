// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.InterstitialAdState;

/** A full-screen ad. Never loads, so it always reports not loaded and showing it does nothing. */
public class InterstitialAd {
    public final InterstitialAdState state = new InterstitialAdState();

    public InterstitialAd(Context context) {
    }

    /** No ad is asked for under the unit id. */
    public void setAdUnitId(String unitId) {
    }

    /** No ad event ever reaches the listener. */
    public void setAdListener(AdListener listener) {
    }

    /** Asks for an ad: none is ever loaded. */
    public void loadAd(AdRequest request) {
    }

    /** Shows the ad if one is loaded: none ever is, so nothing shows. */
    public void show() {
    }
}
