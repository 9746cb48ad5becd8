/*
 * Opens the mosaic screen when at least one image is selected; otherwise it shows a short message
 * and stays on the selector.
 */
package app.erase.gesture;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selbenor.autobackground.backgroundchager.MosaicActivity;
import com.selbenor.autobackground.backgroundchager.MultipleImageSelectActivity;

public class MosaicStartClickListener implements View.OnClickListener {

    public final MultipleImageSelectActivity activity;

    public MosaicStartClickListener(MultipleImageSelectActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // An empty static list means there is nothing to lay out, so no intent is started.
        if (ImageLoaderConfig.imagePaths.size() == 0) {
            Toast.makeText(activity.getApplicationContext(), "Please Select At Least One Image..", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, MosaicActivity.class);
        // The selected paths stay in ImageLoaderConfig for MosaicActivity to read.
        activity.startActivity(intent);
    }
}
