package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;

/**
 * Click handler that only dismisses the given dialog.
 */
public class DialogCancelListener implements View.OnClickListener {

    public final BlenderActivity activity;
    public final b.b.k.g dialog;

    public DialogCancelListener(BlenderActivity activity, b.b.k.g dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
