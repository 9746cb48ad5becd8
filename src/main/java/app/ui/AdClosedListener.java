package app.ui;

import c.e.b.a.a.o;

import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

/**
 * Ad callback bound to the main activity; its close hook does nothing.
 */
public class AdClosedListener extends o.a_2 {
    public final MainActivity activity;

    public AdClosedListener(MainActivity cellulePhoneActivity) {
        this.activity = cellulePhoneActivity;
    }

    @Override
    public void a() {
    }
}
