// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads.formats;

/** A loaded native ad. None is ever loaded. */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
