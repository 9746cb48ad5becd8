/*
 * Ad listener that reports a failed native ad load with a short toast on the given MainActivity,
 * including the error code. Other ad events keep the base class behaviour.
 */
package app.ui;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

public class NativeAdFailListener extends AdListener {
    public final MainActivity activity;

    public NativeAdFailListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Toast.makeText(
                activity,
                "Failed to load native ad: " + i,
                Toast.LENGTH_SHORT).show();
    }
}
