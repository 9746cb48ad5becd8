// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.NativeAdOptions;

/** Wraps native ad options. */
public class NativeAdOptionsParcel {
    public NativeAdOptionsParcel(NativeAdOptions options) {
    }
}
