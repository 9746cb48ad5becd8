/*
 * Maps the seek bar to the editor's offset on every progress change and redraws the editor at
 * once.
 */
package app.erase.gesture;

import android.widget.SeekBar;

import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EraseActivity activity;

    public OffsetSeekListener(EraseActivity eraseActivity) {
        activity = eraseActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // editorView is static and may not be set yet, so changes are ignored until it is.
        if (EraseActivity.editorView != null) {
            // Progress is shifted down by 150: 0 gives -150, 150 gives 0 and 300 gives 150.
            EraseActivity.editorView.setOffset(progress - 150);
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
