// Stand-in for the device's media scanner (MediaScannerConnection.scanFile), as a Robolectric shadow:
// it answers each path with that file's uri in the MediaStore stand-in.
package host;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Used with @Config(shadows = MediaScannerStandIn.class). */
@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {
    /** Calls back once for each path, with its content uri, or null when the media store has no such file. */
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        // This stub answers at once on the calling thread and ignores mimeTypes, while the
        // platform's scan runs asynchronously.
        for (String path : paths) {
            Uri uri = null;
            try (Cursor row = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id"}, "_data = ?", new String[]{path}, null)) {
                if (row != null && row.moveToFirst()) {
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
                }
            }
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }
}
