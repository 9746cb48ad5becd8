/*
 * Video lifecycle callback bound to a MainActivity; it overrides only the end-of-video event, and
 * that handler does nothing.
 */
package app.ui;

import com.google.android.gms.ads.VideoController;
import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

public class AdClosedListener extends VideoController.VideoLifecycleCallbacks {
    public final MainActivity activity;

    public AdClosedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onVideoEnd() {
    }
}
