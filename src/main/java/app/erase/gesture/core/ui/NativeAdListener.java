package app.erase.gesture.core.ui;

import c.e.b.a.a.r.j;

import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

/**
 * Native ad load callback that keeps the loaded ad in the main activity, which releases it in
 * onDestroy.
 */
public class NativeAdListener implements j.a_2 {
    public final MainActivity activity;

    public NativeAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a(j ad) {
        activity.nativeAd = ad;
    }
}
