// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

/** A native-ad loader builder: what is set on it is never used, as no ad loads. */
public class AdLoaderBuilderDelegate {
    public AdLoaderBuilderDelegate(String unitId) {
    }

    /** No ad ever reaches the listener. */
    public void setUnifiedNativeAdListener(UnifiedNativeAdListenerWrapper listener) {
    }

    public void setNativeAdOptions(NativeAdOptionsParcel options) {
    }

    public void setAdListener(AdListenerWrapper listener) {
    }

    /** Builds the loader: this builder. */
    public AdLoaderBuilderDelegate build() {
        return this;
    }
}
