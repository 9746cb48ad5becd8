// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

/** Holds a full-screen ad's loaded state; loadedAd stays null because no ad loads. */
public class InterstitialAdState {
    public LoadedAd loadedAd;

    public interface LoadedAd {
        boolean isLoaded();
    }
}
