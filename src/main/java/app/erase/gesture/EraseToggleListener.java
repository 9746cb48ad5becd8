/*
 * Click handler that flips the shared editor view's brush between circle and square shapes and
 * swaps the brush button's background to match.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class EraseToggleListener implements View.OnClickListener {

    public final EraseActivity activity;

    public EraseToggleListener(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EraseCanvasView editorView = EraseActivity.editorView;
        // Returns quietly when EraseActivity has no editor view yet, so an early click changes
        // nothing.
        if (editorView == null) return;

        if (editorView.circleMode) {
            editorView.circleMode = false;
            // Both branches set needsRedraw before invalidate(), so the next draw pass sees the
            // flag; turning circle mode off shows the square drawable, and turning it on shows the
            // pressed-circle drawable.
            editorView.needsRedraw = true;
            editorView.invalidate();
            activity.brushButton.setBackgroundResource(R.drawable.square_01);
        } else {
            editorView.circleMode = true;
            editorView.needsRedraw = true;
            activity.brushButton.setBackgroundResource(R.drawable.circle_press);
            editorView.invalidate();
        }
    }
}
