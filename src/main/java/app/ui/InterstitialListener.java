package app.ui;

import com.selbenor.autobackground.backgroundchager.splash.SplashActivity;

/**
 * Interstitial callbacks for the splash screen.
 */
public class InterstitialListener extends c.e.b.a.a.b_2 {
    public final SplashActivity activity;

    public InterstitialListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
    @Override
    public void a() {
        // Starts loading a new ad right away once this one closes, so the next show has one ready.
        SplashActivity.interstitialAd.a(new c.e.b.a.a.d_2.a_2().a());
    }

    @Override
    public void d() {
    }
    @Override
    public void e() {
    }
}
