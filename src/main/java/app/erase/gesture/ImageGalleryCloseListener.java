/*
 * Handles a dialog button by closing the gallery screen with a slide-out-to-the-right animation.
 */
package app.erase.gesture;

import android.content.DialogInterface;

import com.selbenor.autobackground.backgroundchager.ImageInGalleryActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class ImageGalleryCloseListener implements DialogInterface.OnClickListener {

    public final ImageInGalleryActivity activity;

    public ImageGalleryCloseListener(ImageInGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
        // overridePendingTransition must follow finish directly to set the exit animation.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
