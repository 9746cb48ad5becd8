/*
 * Click handler that takes EraseActivity's shared editor view out of cut mode, shows the offset
 * slider row and stops any animation on the inside and outside cut buttons.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class EraseHideListener implements View.OnClickListener {

    public final EraseActivity activity;

    public EraseHideListener(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.offsetSeekBarLayout.setVisibility(View.VISIBLE);
        // editorView is a static field of EraseActivity and must already hold the view when this
        // runs.
        EraseActivity.editorView.setCutMode(false);
        activity.insideCutLayout.clearAnimation();
        activity.outsideCutLayout.clearAnimation();
    }
}
