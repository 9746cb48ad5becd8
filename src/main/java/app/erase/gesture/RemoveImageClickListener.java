/*
 * Removes one picked image from the strip when its remove control is tapped. It refreshes the
 * adapter, lowers the selection count and rewrites the counter label as count/max.
 */
package app.erase.gesture;

import android.view.View;

import com.selbenor.autobackground.backgroundchager.ImageInGalleryActivity;

public class RemoveImageClickListener implements View.OnClickListener {

    public final ImageInGalleryActivity.PickImageAdapter adapter;
    /**
     * Index into adapter.paths, fixed when the listener is created.
     */
    public final int position;

    public RemoveImageClickListener(ImageInGalleryActivity.PickImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.paths.remove(position);
        adapter.notifyDataSetChanged();
        adapter.activity.selectedCount--;
        // Writing count/max also replaces a done label, so picking and the crop check open again;
        // with max 1, a count of 1 becomes 0/1.
        adapter.activity.doneTotalText.setText(adapter.activity.selectedCount + "/" + adapter.activity.maxSelection);
    }
}
