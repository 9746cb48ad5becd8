/*
 * Closes the gallery screen from a dialog button, with a slide-out-to-the-right animation.
 */
package app.erase.gesture;

import android.content.DialogInterface;

import com.selbenor.autobackground.backgroundchager.ImageInGalleryActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class NoImagesListener implements DialogInterface.OnClickListener {

    public final ImageInGalleryActivity activity;

    public NoImagesListener(ImageInGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
        // Must directly follow finish to set the exit animation.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
