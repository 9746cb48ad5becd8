// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.AdLoaderBuilderDelegate;

/** The native-ad loader: a request never yields an ad, so its listeners are never called. */
public class AdLoader {
    public AdLoader(Context context, AdLoaderBuilderDelegate builder) {
    }

    /** Asks for an ad: none loads. */
    public void loadAd(AdRequest request) {
    }
}
