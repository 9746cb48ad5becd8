// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

/** Makes ad clients. */
public class AdClientFactory {
}
