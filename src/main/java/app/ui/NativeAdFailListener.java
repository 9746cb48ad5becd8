package app.ui;

import android.widget.Toast;

import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

/**
 * Native ad load failure callback that shows the error code in a short toast.
 */
public class NativeAdFailListener extends c.e.b.a.a.b_2 {
    public final MainActivity activity;

    public NativeAdFailListener(MainActivity cellulePhoneActivity) {
        this.activity = cellulePhoneActivity;
    }

    @Override
    public void a(int i) {
        Toast.makeText(
                activity,
                "Failed to load native ad: " + i,
                Toast.LENGTH_SHORT).show();
    }
}
