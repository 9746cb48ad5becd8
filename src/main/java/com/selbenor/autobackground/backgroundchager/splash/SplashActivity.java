package com.selbenor.autobackground.backgroundchager.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;
import b.s.z;

import app.ui.InterstitialListener;
import app.ui.SplashRunnable;

import c.e.b.a.a.d_2;
import c.e.b.a.a.i;
import c.e.b.a.e.a.xe2;

import com.selbenor.autobackground.backgroundchager.R;

/**
 * First screen: starts an interstitial load, then hands off after a fixed 6 s wait whether or not
 * the ad arrived.
 */
public class SplashActivity extends AppCompatActivity {
    public static i interstitialAd;

    /**
     * Safe to call at any time: shows the shared interstitial only when one exists and reports
     * loaded; otherwise does nothing.
     */
    public static void showInterstitialAd() {
        i ad = interstitialAd;
        if (ad != null) {
            xe2 adManager = ad.a;
            boolean isLoaded = false;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                if (adManager.e != null) {
                    isLoaded = adManager.e.a0();
                }
            } catch (RemoteException e) {
                // Message text says this check must run on the main UI thread.
                z.e("#008 Must be called on the main UI thread.", e);
            }
            if (isLoaded) {
                interstitialAd.a();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE; it must come before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_splash);
        i ad = new i(this);
        // Held statically so later screens can show it through showInterstitialAd.
        interstitialAd = ad;
        ad.a(getString(R.string.Admob_intrestial));
        interstitialAd.a(new InterstitialListener(this));
        interstitialAd.a(new d_2.a_2().a());
        new Handler().postDelayed(new SplashRunnable(this), 6000L);
    }
}
