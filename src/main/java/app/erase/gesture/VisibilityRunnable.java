/*
 * Sets the offset seek layout's visibility on the owner's activity: mode 0 hides it, mode 1 shows
 * it, and any other value leaves it unchanged.
 */
package app.erase.gesture;

import android.view.View;

public class VisibilityRunnable implements Runnable {

    /**
     * Supplies the activity whose offsetSeekLayout is changed.
     */
    public final ProgressCallback owner;
    public final int mode;

    public VisibilityRunnable(final ProgressCallback owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            owner.activity.offsetSeekLayout.setVisibility(View.GONE);
        }
        if (mode == 1) {
            owner.activity.offsetSeekLayout.setVisibility(View.VISIBLE);
        }
    }
}
