/*
 * Loads the photos of the album tapped in the folder list into the gallery grid. It first
 * remembers which current photos are selected, then queries MediaStore for images in that bucket.
 * Rows whose files no longer exist are dropped. The shared photos list is refilled in place, a new
 * grid adapter is built over it, and the title shows the album name.
 */
package app.erase.gesture;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.selbenor.autobackground.backgroundchager.ImageInGalleryActivity;

import app.ui.handlers.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class FolderItemClickListener implements AdapterView.OnItemClickListener {

    public final ImageInGalleryActivity activity;

    public FolderItemClickListener(ImageInGalleryActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int positionInList, long l) {
        // The folder list is hidden first so the grid shows while the query runs.
        activity.listView.setVisibility(View.GONE);
        String folderTitle = activity.albums.get(positionInList).name;

        // Holds the timestamp field of each selected photo whose file still exists; rows whose id
        // column matches an entry are restored as selected below.
        HashSet<Long> selectedds = new HashSet<>();
        if (activity.photos != null) {
            int length = activity.photos.size();
            for (int i = 0; i < length; i++) {
                MediaItem photo = activity.photos.get(i);
                File imgFile = new File(photo.title);

                if (imgFile.exists()) {
                    if (photo.selected) {
                        selectedds.add(photo.timestamp);
                    }
                }
            }
        }

        // Selects rows whose bucket display name equals the album name, bound as a parameter
        // rather than spliced into the clause.
        String select = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?";
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                activity.projection, select, new String[]{folderTitle}, MediaStore.Images.Media.DATE_ADDED);

        // The row count is only the starting capacity; missing files make the final list shorter.
        ArrayList<MediaItem> temp = new ArrayList<>(cursor.getCount());

        // The query sorts by DATE_ADDED ascending, so walking from the last row backwards gives
        // newest-first order.
        if (cursor.moveToLast()) {
            do {
                // Thread.interrupted also clears the flag; on interrupt the title is set and the
                // photo list is left as it was.
                if (Thread.interrupted()) {
                    activity.titleText.setText(activity.albums.get(positionInList).name);
                    return;
                }
                // projection[0], [1] and [2] are read as the id, name and path columns, so that
                // array must keep this order.
                long id = cursor.getLong(cursor.getColumnIndex(activity.projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(activity.projection[1]));
                String path = cursor.getString(cursor.getColumnIndex(activity.projection[2]));

                boolean selection = false;
                if (selectedds.contains(id)) {
                    selection = true;
                }
                File imgFile = new File(path);
                // Rows whose file is gone from disk are skipped, as the selection pass above also
                // does.
                if (imgFile.exists()) {
                    MediaItem item = new MediaItem(id, name, path, selection);
                    temp.add(item);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if (activity.photos == null) {
            activity.photos = new ArrayList<>();
        }
        // Clearing and refilling keeps the same list instance, so anything else holding
        // activity.photos sees the new album.
        activity.photos.clear();
        activity.photos.addAll(temp);
        // A fresh adapter replaces the old one instead of only being notified of the change.
        activity.photoAdapter = activity.new FinalPhotoAdapter(activity.getApplicationContext(), activity.photos);
        activity.gridView.setAdapter(activity.photoAdapter);
        activity.titleText.setText(activity.albums.get(positionInList).name);

    }

}
