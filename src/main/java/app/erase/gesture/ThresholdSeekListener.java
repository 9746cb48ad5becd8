/*
 * Applies the threshold only when the user releases the seek bar. It then starts one threshold
 * pass over the editor's source image unless one is already running.
 */
package app.erase.gesture;

import android.widget.SeekBar;

import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EraseActivity activity;

    public ThresholdSeekListener(EraseActivity eraseActivity) {
        activity = eraseActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (EraseActivity.editorView != null) {
            // Progress is offset by 10, so 0 gives a threshold of 10.
            EraseActivity.editorView.setThreshold(seekBar.getProgress() + 10);
            EraseCanvasView view = EraseActivity.editorView;
            // isProcessing is set before the task starts, so a second release during a pass starts
            // nothing.
            if (view.image != null && !view.isProcessing) {
                view.isProcessing = true;
                // ThresholdTask is an inner class of the view, so it is created through that
                // instance and is given the static sourceImage.
                view.new ThresholdTask(EraseCanvasView.sourceImage).execute();
            }
        }
    }
}
