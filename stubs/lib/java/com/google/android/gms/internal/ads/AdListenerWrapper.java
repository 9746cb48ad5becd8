// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;

/** Wraps an ad event listener. */
public class AdListenerWrapper {
    public AdListenerWrapper(AdListener listener) {
    }
}
