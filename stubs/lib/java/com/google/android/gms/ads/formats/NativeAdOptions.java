// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** Native ad options. */
public class NativeAdOptions {
    public NativeAdOptions(Builder builder) {
    }

    public static class Builder {
        public VideoOptions videoOptions;

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
