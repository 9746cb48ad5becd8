/*
 * Routes a click to the erase screen's back handling, so the button behaves like the system back
 * key.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class EraseBackListener implements View.OnClickListener {

    public final EraseActivity activity;

    public EraseBackListener(EraseActivity eraseActivity) {
        activity = eraseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
