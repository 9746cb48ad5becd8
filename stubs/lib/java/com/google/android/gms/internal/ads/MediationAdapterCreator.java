// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.internal.ads;

/** Makes mediation adapters. */
public class MediationAdapterCreator {
}
