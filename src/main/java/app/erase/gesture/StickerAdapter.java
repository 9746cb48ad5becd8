package app.erase.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbenor.autobackground.backgroundchager.R;

import java.util.ArrayList;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class StickerAdapter extends BaseAdapter {
    /**
     * Replaced by the caller's list in the constructor; it is the same list object, so later
     * changes to it show up on the next getView.
     */
    public ArrayList<String> stickers = new ArrayList<String>();
    public LayoutInflater inflater;

    /**
     * Asks to configure the shared image loader; MyApplicationClass has configured it already, so
     * the loader keeps that configuration.
     */
    public StickerAdapter(Context context, ArrayList<String> stickers) {
        this.stickers = stickers;
        // Options: memory and disk caching, system icons while loading, for empty URIs and on
        // failure, EXIF orientation, 16-bit RGB_565 bitmaps, and stretching to the exact target
        // size.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.cacheOnDisk(true);
        options.showImageOnLoading(android.R.drawable.stat_sys_download);
        options.showImageForEmptyUri(android.R.drawable.ic_dialog_alert);
        options.showImageOnFail(android.R.drawable.stat_notify_error);
        options.considerExifParams(true);
        options.bitmapConfig(Bitmap.Config.RGB_565);
        options.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        // the built options are not passed to the configuration
        options.build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        // The loader is initialised once, by MyApplicationClass, so this init changes nothing.
        configBuilder.threadPriority(3);
        // Keeps only one decoded size per URI in the memory cache.
        configBuilder.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 of the image URI.
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO serves the most recently queued display request first.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration config = configBuilder.build();
        ImageLoader.getInstance().init(config);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift if the list is reordered.
        return position;
    }

    /**
     * An inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        public ImageView image;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the item's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.sticker_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.stickeritem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage("assets://sticker/" + stickers.get(position), new ImageViewAware(holder.image), null, null, null);

        return convertView;
    }

}
