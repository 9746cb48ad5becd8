/*
 * Adds a tapped gallery photo to the pick list while the limit is not reached. It advances the
 * counter label, which becomes the done string once the count hits maxSelection, then stores the
 * photo's title as a path and refreshes the strip of picked images.
 */
package app.erase.gesture;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selbenor.autobackground.backgroundchager.ImageInGalleryActivity;
import com.selbenor.autobackground.backgroundchager.R;

public class ImageSelectListener implements AdapterView.OnItemClickListener {

    public final ImageInGalleryActivity activity;

    public ImageSelectListener(ImageInGalleryActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // A label equal to the done string means the limit is already reached, so further taps
        // only show a toast.
        if (activity.doneTotalText.getText().equals(activity.getResources().getString(R.string.done))) {
            Toast.makeText(activity, "Can't select more than " + activity.maxSelection + " image",
                    Toast.LENGTH_SHORT).show();
        } else {
            // With maxSelection 3, a count of 2 becomes 3 and the label switches to done; a count
            // of 0 becomes 1 and shows 1/3.
            if (activity.selectedCount == (activity.maxSelection - 1)) {
                activity.selectedCount++;
                activity.doneTotalText.setText(activity.getResources().getString(R.string.done));
            } else {
                activity.selectedCount++;
                activity.doneTotalText.setText(activity.selectedCount + "/" + activity.maxSelection);
            }
            activity.selectedPaths.add(activity.photos.get(position).title);

            // The first pick creates the strip adapter over selectedPaths; later picks only notify
            // it. The list is shared, so removals made through the adapter show up here.
            if (activity.selectedPaths.size() == 1) {
                activity.pickAdapter = activity.new PickImageAdapter(activity.getApplicationContext(), activity.selectedPaths);
                activity.recyclerView.setAdapter(activity.pickAdapter);
            } else {
                activity.pickAdapter.notifyDataSetChanged();
            }
        }

    }
}
