package app.erase.gesture.core.ui;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

/**
 * Native ad load callback that keeps the loaded ad in the main activity, which releases it in
 * onDestroy.
 */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final MainActivity activity;

    public NativeAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // Each load overwrites the field, so only the latest ad is held.
        activity.nativeAd = ad;
    }
}
