/*
 * Puts the erase screen into the mode behind the auto button. It hands editor touches back to the
 * canvas, clears the layout-level touch handler, refreshes the tool icons and sets the canvas mode
 * value to 2.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class AutoModeClickListener implements View.OnClickListener {

    public final EraseActivity activity;

    public AutoModeClickListener(EraseActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        activity.switchMode(R.id.auto_btn_lay);

        // Re-enables canvas transforms and removes any layout touch listener, which undoes what
        // the zoom listener installs.
        EraseActivity.editorView.setTransformEnabled(true);
        activity.mainLayout.setOnTouchListener(null);
        // The magic icon is shown pressed while the auto, zoom, restore, lasso and erase icons are
        // reset.
        activity.magicButton.setImageResource(R.drawable.ic_magic_presed);
        activity.autoButton.setImageResource(R.drawable.auto_unpress);
        activity.zoomButton.setImageResource(R.drawable.zoom_unpress);
        activity.restoreButton.setImageResource(R.drawable.reset_unpress);
        activity.lassoButton.setImageResource(R.drawable.lasso_unpress);
        activity.eraseButton.setImageResource(R.drawable.eraser_unpress);
        EraseActivity.editorView.setMode(2);
        // Redraws so the new mode takes effect at once.
        EraseActivity.editorView.invalidate();
    }

}
