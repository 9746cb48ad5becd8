// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads;

/** An ad request; carries nothing, since no ad is ever fetched. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
