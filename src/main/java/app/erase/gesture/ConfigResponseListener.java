package app.erase.gesture;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;

/**
 * Stores the raw response text in app-wide state.
 */
public class ConfigResponseListener implements c.b.b.p.b_2 {

    public final BlenderActivity activity;

    public ConfigResponseListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        String jsonResponse = (String) response;
        AppState.cachedPath = jsonResponse;
    }
}
