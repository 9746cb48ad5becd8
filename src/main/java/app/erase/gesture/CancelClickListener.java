package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.MosaicActivity;

/**
 * Closes the dialog and then finishes the activity.
 */
public class CancelClickListener implements View.OnClickListener {

    public final b.b.k.g dialog;
    public final MosaicActivity activity;

    public CancelClickListener(MosaicActivity parentActivity, b.b.k.g dialog) {
        this.activity = parentActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
