/*
 * Holds the shared picking state, a list of picked file paths and a counter, plus the one set of
 * image loader display options that the selection grid and strip thumbnails use.
 */
package app.erase.gesture;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.selbenor.autobackground.backgroundchager.R;

import java.util.ArrayList;

public class ImageLoaderConfig {
    public static ArrayList<String> imagePaths;
    public static int counter;


    public static DisplayImageOptions displayOptions;

    static {
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        // RGB_565 stores two bytes per pixel and has no alpha, so thumbnails take half the memory
        // that ARGB_8888 would.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.showImageOnLoading(R.drawable.placeholder);
        builder.considerExifParams(true);
        displayOptions = builder.build();


        // SelectionFragment raises the counter each time it adds to imagePaths.
        counter = 0;
        imagePaths = new ArrayList<String>();


    }


}
