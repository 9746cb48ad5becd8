// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.ads;

/** Video controls of an ad. */
public class VideoController {

    /** Video life-cycle callbacks; the app overrides the end hook. */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
