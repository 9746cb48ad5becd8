/*
 * Switches the erase screen to zoom mode. It turns off canvas transforms and installs a new
 * TransformListener on the main layout, so gestures move the view instead of editing. It then
 * marks the zoom icon pressed, resets the other tool icons and sets canvas mode value 0.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class ZoomModeClickListener implements View.OnClickListener {

    public final EraseActivity activity;

    public ZoomModeClickListener(EraseActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        EraseActivity.editorView.setTransformEnabled(false);
        // A new listener is built on each tap; the other tool listeners remove it by setting the
        // layout's touch listener to null.
        final TransformListener transformListener = new TransformListener();
        activity.mainLayout.setOnTouchListener(transformListener);

        activity.switchMode(R.id.zoom_btn_lay);
        activity.zoomButton.setImageResource(R.drawable.zoom_press);
        activity.magicButton.setImageResource(R.drawable.ic_magic_unpressd);
        activity.restoreButton.setImageResource(R.drawable.reset_unpress);
        activity.lassoButton.setImageResource(R.drawable.lasso_unpress);
        activity.eraseButton.setImageResource(R.drawable.eraser_unpress);
        EraseActivity.editorView.setMode(0);
        // Redraws so the mode change shows at once.
        EraseActivity.editorView.invalidate();
    }
}
