/*
 * Switches the erase screen to erase mode. It returns touches to the canvas, removes the zoom
 * handler from the layout, marks the erase icon pressed, resets the other tool icons and sets
 * canvas mode value 1.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class EraseModeClickListener implements View.OnClickListener {

    public final EraseActivity activity;

    public EraseModeClickListener(EraseActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        activity.switchMode(R.id.erase_btn_lay);

        // Clearing the layout touch listener stops the zoom TransformListener from taking the
        // gestures meant for the canvas.
        EraseActivity.editorView.setTransformEnabled(true);
        activity.mainLayout.setOnTouchListener(null);

        activity.eraseButton.setImageResource(R.drawable.eraser_press);
        activity.zoomButton.setImageResource(R.drawable.zoom_unpress);
        activity.magicButton.setImageResource(R.drawable.ic_magic_unpressd);
        activity.restoreButton.setImageResource(R.drawable.reset_unpress);
        activity.lassoButton.setImageResource(R.drawable.lasso_unpress);
        EraseActivity.editorView.setMode(1);
        EraseActivity.editorView.invalidate();
    }
}
