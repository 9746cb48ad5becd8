// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Wraps the listener told of a loaded native ad. */
public class UnifiedNativeAdListenerWrapper {
    public UnifiedNativeAdListenerWrapper(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
    }
}
