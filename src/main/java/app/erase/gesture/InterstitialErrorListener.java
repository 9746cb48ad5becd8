package app.erase.gesture;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;

/**
 * Builds the error text, but the resulting string is never used.
 */
public class InterstitialErrorListener implements c.b.b.p.a_2 {

    public final BlenderActivity activity;

    public InterstitialErrorListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.b.b.t error) {
        new StringBuilder("Error While getting Interstitial Response: ").append(error.toString());
    }
}
