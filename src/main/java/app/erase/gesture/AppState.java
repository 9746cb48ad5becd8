/*
 * Process-wide static values shared between screens: key strings, preview and result bitmaps, file
 * paths and a list of saved paths. Any screen may read or overwrite them.
 */
package app.erase.gesture;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AppState {

    public static String textFontKey = "TEXT_FONT";
    public static String textColorKey = "TEXT_COLOR";

    public static String emptyText = "";
    /**
     * A bitmap stored in these static fields stays referenced until it is replaced or set to null.
     */
    public static Bitmap previewBitmap;
    public static Bitmap resultBitmap;
    public static String cachedPath;
    public static String tempPath;

    public static ArrayList<String> savedPaths;

    public static String backgroundNameKey = "NAME_BACK";

    public static String fileName;

    public static String pendingValue = null;
}
