// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** A loaded native ad and its engine. Never made: no ad loads. */
public class UnifiedNativeAdImpl extends UnifiedNativeAd {
    public final Engine engine;

    public UnifiedNativeAdImpl(Engine engine) {
        this.engine = engine;
    }

    /** The engine behind a loaded native ad. */
    public interface Engine {
        void destroy();
    }
}
