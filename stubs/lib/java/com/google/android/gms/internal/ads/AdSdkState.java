// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

/** The ad SDK's shared state. */
public class AdSdkState {
    public static final AdSdkState INSTANCE = new AdSdkState();
    public final AdClientFactory clientFactory = new AdClientFactory();
}
