package app.ui;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Shares an album file once the media scanner has it: ACTION_SEND with the file's uri, through a
 * chooser.
 */
public class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final AlbumAdapter adapter;

    public ShareScanListener(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The scanner's content uri is shared, not the path. The scanner passes null here if the
        // scan failed.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A chooser makes the user pick a target each time.
        adapter.context.startActivity(Intent.createChooser(intent, "Share Image using"));
    }
}
