/*
 * Sends a click to the image selector's back handling, so the on-screen button acts like the
 * system back key.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.MultipleImageSelectActivity;

public class ImageSelectBackListener implements View.OnClickListener {
    public final MultipleImageSelectActivity activity;

    public ImageSelectBackListener(MultipleImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
