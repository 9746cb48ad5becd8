/*
 * Click handler that only closes the given dialog and leaves the BlenderActivity running; unlike
 * DialogCancelListener it never finishes the activity.
 */
package app.erase.gesture;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final BlenderActivity activity;
    public final AlertDialog dialog;

    public DialogDismissListener(BlenderActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
