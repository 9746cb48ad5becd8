/*
 * Maps the seek bar to the editor's radius on every progress change and redraws the editor at
 * once.
 */
package app.erase.gesture;

import android.widget.SeekBar;

import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EraseActivity activity;

    public RadiusSeekListener(EraseActivity eraseActivity) {
        activity = eraseActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // editorView is static and can be null, in which case the change is dropped.
        if (EraseActivity.editorView != null) {
            // Adding 2 keeps the radius at 2 or more for non-negative progress: 0 gives 2 and 50
            // gives 52.
            EraseActivity.editorView.setRadius(progress + 2);
            EraseActivity.editorView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
