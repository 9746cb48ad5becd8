// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads.initialization;

/** Told when the ad SDK has started. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
