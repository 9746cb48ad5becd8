// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Prepares a native-ad loader builder for an ad unit. */
public class AdLoaderBuilderCreator {
    private final String unitId;

    public AdLoaderBuilderCreator(AdClientFactory factory, Context context, String unitId, MediationAdapterCreator adapters) {
        this.unitId = unitId;
    }

    /** Makes the loader builder. */
    public AdLoaderBuilderDelegate create(Context context, boolean unused) {
        return new AdLoaderBuilderDelegate(unitId);
    }
}
