/*
 * Click handler that puts EraseActivity's shared editor view into cut mode, shows the offset
 * slider row and stops the cut buttons' animations.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class EraseShowListener implements View.OnClickListener {

    public final EraseActivity activity;

    public EraseShowListener(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.offsetSeekBarLayout.setVisibility(View.VISIBLE);
        // The same steps as EraseHideListener, except that the cut-mode flag is set to true.
        EraseActivity.editorView.setCutMode(true);
        activity.insideCutLayout.clearAnimation();
        activity.outsideCutLayout.clearAnimation();
    }
}
