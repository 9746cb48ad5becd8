/*
 * Click handler for a dialog button that closes the dialog and then ends the BlenderActivity that
 * owns it.
 */
package app.erase.gesture;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;

/**
 * Click handler that dismisses the given dialog and then finishes the activity.
 */
public class DialogCancelListener implements View.OnClickListener {

    public final BlenderActivity activity;
    public final AlertDialog dialog;

    public DialogCancelListener(BlenderActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before finish() means the dialog's window is not still showing when the
        // activity is torn down.
        dialog.dismiss();
        activity.finish();

    }
}
