// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** The ad SDK's start. */
public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to start, so the listener is told at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Called before initialize returns here; the SDK calls it once start-up completes.
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
