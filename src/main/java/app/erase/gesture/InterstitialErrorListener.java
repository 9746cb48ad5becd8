/*
 * Volley error listener used with BlenderActivity requests, plus a static helper that sets the
 * shared AppState.cachedPath back to null after ConfigResponseListener has filled it.
 */
package app.erase.gesture;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbenor.autobackground.backgroundchager.BlenderActivity;

public class InterstitialErrorListener implements Response.ErrorListener {

    public final BlenderActivity activity;

    public InterstitialErrorListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        new StringBuilder("Error While getting Interstitial Response: ").append(error.toString());
    }

    /**
     * Clears what the config request stored (ConfigResponseListener's AppState.cachedPath).
     */
    public static void clearState() {
        // From here on, readers of cachedPath see null until another config response arrives.
        AppState.cachedPath = null;
    }
}
