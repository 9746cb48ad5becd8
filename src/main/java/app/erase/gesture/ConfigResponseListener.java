/*
 * Volley success listener that stores the raw response body in the shared AppState.cachedPath,
 * where InterstitialErrorListener.clearState can later reset it to null; the activity is kept but
 * not read.
 */
package app.erase.gesture;

import com.android.volley.Response;
import com.selbenor.autobackground.backgroundchager.BlenderActivity;

public class ConfigResponseListener implements Response.Listener<String> {

    public final BlenderActivity activity;

    public ConfigResponseListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        String jsonResponse = (String) response;
        AppState.cachedPath = jsonResponse;
    }
}
