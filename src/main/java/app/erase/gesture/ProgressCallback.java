/*
 * Receives progress steps from the erase canvas and applies them to the activity. Only step 5 has
 * an effect: it hides the offset seek bar layout.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class ProgressCallback implements EraseCanvasView.ProgressListener {

    public final EraseActivity activity;

    public ProgressCallback(EraseActivity parentActivity) {
        activity = parentActivity;
    }

    public void onProgressStep(final int step) {
        // The step may arrive off the main thread, so the visibility change is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (step == 5) {
                    activity.offsetSeekBarLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
