/*
 * Closes the given dialog and then finishes the mosaic screen, so cancelling leaves that screen
 * entirely.
 */
package app.erase.gesture;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.selbenor.autobackground.backgroundchager.MosaicActivity;

public class CancelClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final MosaicActivity activity;

    public CancelClickListener(MosaicActivity parentActivity, AlertDialog dialog) {
        this.activity = parentActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so it is not left on a finishing activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
