/*
 * Opens the crop screen for the first picked gallery image once the pick limit is reached.
 * Otherwise it shows a toast naming the required count.
 */
package app.erase.gesture;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.selbenor.autobackground.backgroundchager.CropActivity;
import com.selbenor.autobackground.backgroundchager.ImageInGalleryActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class CropButtonListener implements View.OnClickListener {

    public final ImageInGalleryActivity activity;

    public CropButtonListener(ImageInGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The counter label reading the done string is the only signal that the full number of
        // images has been picked; ImageSelectListener sets it.
        if (activity.doneTotalText.getText().equals(activity.getResources().getString(R.string.done))) {
            // Only the first selected path is passed on, as the intent's data Uri.
            Uri uri = Uri.parse(activity.selectedPaths.get(0));
            Intent mainIntent = new Intent(activity, CropActivity.class);
            mainIntent.setData(uri);
            activity.startActivity(mainIntent);
        } else {
            Toast.makeText(activity, "Please select at least " +
                    activity.maxSelection + " image",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
