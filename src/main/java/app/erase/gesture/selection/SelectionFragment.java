/*
 * Reads the device's image rows into SelectedImage entries when the view is created, and serves
 * them to a recycling grid of thumbnails. Taps change only the static state in ImageLoaderConfig
 * and the activity's title, then ask the strip's adapter to rebind from it.
 */
package app.erase.gesture.selection;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.erase.gesture.ImageLoaderConfig;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbenor.autobackground.backgroundchager.MultipleImageSelectActivity;
import com.selbenor.autobackground.backgroundchager.R;

import java.util.ArrayList;

/**
 * A grid of the device's images, newest first. A tap adds the image's path to the shared
 * selection, counts it in MultipleImageSelectActivity's title and shows it in the strip below.
 */
public class SelectionFragment extends Fragment
{
    public ArrayList<SelectedImage> images = new ArrayList<>();
    public SelectionList selectionList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.selection_fragment, container, false);
        selectionList = (SelectionList) view.findViewById(R.id.selection_list);
        GridView gridView = (GridView) view.findViewById(R.id.selection_grid);

        // Columns are named by their raw strings and read back by index in this order: 0 id, 1
        // bucket name, 2 file path.
        String[] projection = new String[]{"_id", "bucket_display_name", "_data"};
        // A null cursor leaves images empty, so the grid shows nothing and no tap can fire.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                // images.size() is read before the add, so the entries are numbered 0, 1, 2 and so
                // on in query order, and that number is passed twice.
                images.add(new SelectedImage(cursor.getInt(0), cursor.getString(1), images.size(), cursor.getString(2), images.size()));
            }
            // The cursor is closed only after every row has been copied into images, so the
            // adapter never reads the cursor.
            cursor.close();
        }

        gridView.setAdapter(new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return images.size();
            }

            @Override
            public Object getItem(int position)
            {
                return images.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // A recycled cell is reused, and displayImage below replaces whatever thumbnail it
                // showed before.
                if (convertView == null)
                {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selection_grid_item, parent, false);
                }
                ImageLoader.getInstance().displayImage("file://" + images.get(position).path, (ImageView) convertView, ImageLoaderConfig.displayOptions);
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id)
            {
                // The path list and the counter change together, so the title matches the strip.
                ImageLoaderConfig.imagePaths.add(images.get(position).path);
                // Nothing stops repeats, so tapping the same image twice adds its path twice and
                // counts 2.
                ImageLoaderConfig.counter++;
                // The count is shown in parentheses, so the third tap sets the title to "(3)".
                MultipleImageSelectActivity.titleText.setText("(" + ImageLoaderConfig.counter + ")");
                // The strip's adapter reads imagePaths directly, so this rebind is what makes the
                // new path appear.
                selectionList.adapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
