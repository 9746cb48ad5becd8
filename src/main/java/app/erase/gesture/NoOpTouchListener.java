/*
 * Touch listener that never consumes an event: returning false lets each touch go on to the view's
 * own handling.
 */
package app.erase.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.selbenor.autobackground.backgroundchager.EraseActivity;

public class NoOpTouchListener implements View.OnTouchListener {

    public final EraseActivity activity;

    public NoOpTouchListener(EraseActivity eraseActivity) {
        activity = eraseActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
