/*
 * Switches the erase screen to restore mode. It returns touches to the canvas, removes the layout
 * zoom handler, marks the restore icon pressed, resets the zoom, magic, lasso and erase icons and
 * sets canvas mode value 4.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class RestoreModeClickListener implements View.OnClickListener {

    public final EraseActivity activity;

    public RestoreModeClickListener(EraseActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        // switchMode receives the restore button layout id.
        activity.switchMode(R.id.restore_btn_lay);

        // Re-enabling transforms and clearing the layout listener undo the zoom setup, so touches
        // reach the canvas.
        EraseActivity.editorView.setTransformEnabled(true);
        activity.mainLayout.setOnTouchListener(null);

        //Change Delete/Restore button icon depends on mode
        activity.restoreButton.setImageResource(R.drawable.reset_press);
        activity.zoomButton.setImageResource(R.drawable.zoom_unpress);
        activity.magicButton.setImageResource(R.drawable.ic_magic_unpressd);
        activity.lassoButton.setImageResource(R.drawable.lasso_unpress);
        activity.eraseButton.setImageResource(R.drawable.eraser_unpress);
        EraseActivity.editorView.setMode(4);
        // Redraws so the new mode shows immediately.
        EraseActivity.editorView.invalidate();
    }

}
