/*
 * Receives undo and redo state from the erase canvas and turns it into button visuals. Each method
 * picks the pressed or unpressed drawable from the enabled flag, then passes the count, button,
 * drawable and flag to the activity's updateView.
 */
package app.erase.gesture;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class EraseButtonStateUpdater implements EraseCanvasView.ButtonStateListener {

    public final EraseActivity activity;

    public EraseButtonStateUpdater(EraseActivity parentActivity) {
        activity = parentActivity;
    }

    /**
     * undoStep is the number shown next to undo; RedoRunnable passes historyIndex + 1, for example
     * 3 when the index is 2.
     */
    public void updateUndoButton(boolean enabled, int undoStep) {
        if (enabled) {
            activity.updateView(activity.undoCountText, undoStep, activity.undoButton,
                    R.drawable.undo_press_01, enabled);
        } else {
            activity.updateView(activity.undoCountText, undoStep, activity.undoButton,
                    R.drawable.undo_unpress_01, enabled);
        }
    }

    /**
     * redoStep is the number of steps left to redo; with history size 5 and index 2, RedoRunnable
     * passes 2.
     */
    public void updateRedoButton(boolean enabled, int redoStep) {
        if (enabled) {
            activity.updateView(activity.redoCountText, redoStep, activity.redoButton,
                    R.drawable.redo_press_01, enabled);
        } else {
            activity.updateView(activity.redoCountText, redoStep, activity.redoButton,
                    R.drawable.redo_unpress_01, enabled);
        }
    }
}
