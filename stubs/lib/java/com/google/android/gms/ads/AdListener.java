// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads;

/** Ad event callbacks; the app overrides the ones it cares about. Never called: no ad loads. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
