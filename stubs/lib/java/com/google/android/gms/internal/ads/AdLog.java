// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The ad SDK's error log. */
public final class AdLog {
    private static final String TAG = "Ads";

    private AdLog() {
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void warning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
