// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads.initialization;

/** The ad SDK's start-up status. */
public class InitializationStatus {
}
