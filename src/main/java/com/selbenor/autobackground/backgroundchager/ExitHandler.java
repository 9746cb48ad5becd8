package com.selbenor.autobackground.backgroundchager;

import com.selbenor.autobackground.backgroundchager.splash.SplashActivity;

/**
 * Called when the user leaves a screen: shows the shared interstitial, if one is loaded.
 */
public class ExitHandler {
    public static void onExit() {
        // Uses the same static interstitial that the splash screen loads.
        SplashActivity.showInterstitialAd();
    }
}
