/*
 * Switches the erase screen to lasso mode. Unlike the other tool listeners it first reveals the
 * offset seek bar layout. It then returns touches to the canvas, marks the lasso icon pressed,
 * resets the other tool icons and sets canvas mode value 3.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class LassoModeClickListener implements View.OnClickListener {

    public final EraseActivity activity;

    public LassoModeClickListener(EraseActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onClick(View view) {
        // ProgressCallback hides this layout again when the canvas reports step 5.
        activity.offsetSeekBarLayout.setVisibility(View.VISIBLE);
        activity.switchMode(R.id.lasso_btn_lay);

        EraseActivity.editorView.setTransformEnabled(true);
        // Removes the zoom gesture handler so touches reach the canvas.
        activity.mainLayout.setOnTouchListener(null);

        activity.lassoButton.setImageResource(R.drawable.lasso_press);
        activity.zoomButton.setImageResource(R.drawable.zoom_unpress);
        activity.magicButton.setImageResource(R.drawable.ic_magic_unpressd);
        activity.restoreButton.setImageResource(R.drawable.reset_unpress);
        activity.eraseButton.setImageResource(R.drawable.eraser_unpress);
        EraseActivity.editorView.setMode(3);
        EraseActivity.editorView.invalidate();
    }
}
