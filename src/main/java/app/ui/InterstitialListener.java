/*
 * Ad callbacks for the splash interstitial. Closing the ad requests a fresh one on the static
 * SplashActivity.interstitialAd.
 */
package app.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.selbenor.autobackground.backgroundchager.splash.SplashActivity;

public class InterstitialListener extends AdListener {
    public final SplashActivity activity;

    public InterstitialListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
    @Override
    public void onAdClosed() {
        SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The open and load events are received but ignored.
     */
    @Override
    public void onAdOpened() {
    }
    @Override
    public void onAdLoaded() {
    }
}
