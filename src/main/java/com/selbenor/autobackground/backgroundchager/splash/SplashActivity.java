/*
 * Shows the launch screen, starts loading a full-screen interstitial ad into a static field, and
 * runs SplashRunnable after six seconds. showInterstitialAd lets any caller show that ad, but only
 * once it reports loaded. Before onCreate has run, or while the ad is still loading, the call does
 * nothing.
 */
package com.selbenor.autobackground.backgroundchager.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.InterstitialListener;
import app.ui.SplashRunnable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.internal.ads.AdLog;
import com.google.android.gms.internal.ads.InterstitialAdState;

import com.selbenor.autobackground.backgroundchager.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity; each onCreate replaces it with a new ad.
     */
    public static InterstitialAd interstitialAd;

    public static void showInterstitialAd() {
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            InterstitialAdState adManager = ad.state;
            boolean isLoaded = false;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // When loadedAd is null, isLoaded stays false and nothing is shown.
                if (adManager.loadedAd != null) {
                    isLoaded = adManager.loadedAd.isLoaded();
                }
            } catch (RemoteException e) {
                AdLog.warning("#008 Must be called on the main UI thread.", e);
            }
            if (isLoaded) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        InterstitialAd ad = new InterstitialAd(this);
        interstitialAd = ad;
        ad.setAdUnitId(getString(R.string.Admob_intrestial));
        interstitialAd.setAdListener(new InterstitialListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The 6000 ms delay runs SplashRunnable whether or not the ad has loaded by then.
        new Handler().postDelayed(new SplashRunnable(this), 6000L);
    }
}
