/*
 * Click handler that dismisses the given dialog and then finishes the activity together with every
 * activity below it in the task that shares its affinity.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

public class ExitClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public final Dialog dialog;

    public ExitClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
