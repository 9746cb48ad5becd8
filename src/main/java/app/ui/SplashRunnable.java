/*
 * Leaves the splash screen: it starts MainActivity, calls SplashActivity.showInterstitialAd, then
 * finishes the splash activity so back does not return to it.
 */
package app.ui;

import android.content.Intent;

import com.selbenor.autobackground.backgroundchager.splash.MainActivity;
import com.selbenor.autobackground.backgroundchager.splash.SplashActivity;

public class SplashRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        SplashActivity.showInterstitialAd();
        activity.finish();
    }
}
