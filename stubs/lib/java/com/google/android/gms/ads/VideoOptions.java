// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads;

/** Video options for native ads. */
public class VideoOptions {
    public VideoOptions(Builder builder, Object unused) {
    }

    public static class Builder {
    }
}
