/*
 * Robolectric tests of MyAlbumActivity over the app's picture folder on external storage. Before
 * each test the folder is created and emptied, and picture() writes random-pixel images into it.
 * Each test builds the activity and checks the grid's rows, the static
 * MyAlbumActivity.savedImagePaths list, the dialogs that open, and the intents started through the
 * application. MediaScannerStandIn is installed for the whole class, and the share test also
 * installs MediaStoreStandIn so that a returned content Uri can be queried back to a file path.
 */
package com.selbenor.autobackground.backgroundchager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.erase.gesture.AppConstants;

import com.selbenor.autobackground.backgroundchager.splash.MainActivity;
import com.selbenor.autobackground.backgroundchager.splash.MyAlbumActivity;

import host.MediaScannerStandIn;
import host.MediaStoreStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My Album: the saved pictures, full screen, share, delete and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaScannerStandIn.class)
public class MainAlbumTest {
    /**
     * The folder is the external storage root plus AppConstants.appName.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.appName);
    /**
     * Keeps the last bitmap written so a test can compare it with what the screen shows.
     */
    private Bitmap written;

    @Before
    public void emptyFolder() {
        // The folder is created first because listFiles returns null when the directory does not
        // exist.
        folder.mkdirs();
        for (File f : folder.listFiles()) {
            f.delete();
        }
    }

    /** A picture of random pixels (so it stays large when compressed). */
    private File picture(String name, int side) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // Seeding with the side length makes the pixels the same on every run for a given size.
        Random random = new Random(side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Alpha is forced to full so every pixel is opaque.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt());
            }
        }
        written = bitmap;
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the file extension. Quality 90 only affects JPEG.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static View row(MyAlbumActivity album, int position) {
        GridView grid = album.findViewById(R.id.rvMyDownloads);
        // Grid children are in adapter order, so this position also indexes savedImagePaths.
        return grid.getChildAt(position);
    }

    private static Intent next() {
        // Runs posted work first so that any pending startActivity call has happened.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsSavedPicturesOverOneKilobyteAndTapShowsOneFullScreen() throws Exception {
        File jpg = picture("saved.jpg", 64);
        // A 2x2 PNG stays under one kilobyte, so the album leaves it out.
        picture("broken.png", 2);
        File png = picture("saved.png", 64);
        File text = new File(folder, "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            // 4096 bytes of zeros: large enough, but not a picture, so it is left out as well.
            out.write(new byte[4096]);
        }
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        // Compared as sets because the order of the paths is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(png.getPath(), jpg.getPath())), new HashSet<>(MyAlbumActivity.savedImagePaths));
        GridView grid = album.findViewById(R.id.rvMyDownloads);
        assertEquals(2, grid.getChildCount());
        // The row for the PNG is found by its position in the list, which varies between runs.
        int position = MyAlbumActivity.savedImagePaths.indexOf(png.getPath());
        assertEquals("saved.png", ((TextView) row(album, position).findViewById(R.id.txttitle)).getText().toString());

        row(album, position).findViewById(R.id.imageView1).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        Bitmap shown = ((BitmapDrawable) ((ImageView) full.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        // The PNG is lossless, so the full-screen image matches the written pixels exactly.
        assertEquals(written.getPixel(10, 20), shown.getPixel(10, 20));
    }

    @Test
    public void shareSendsTheScannedPictureInAChooser() throws Exception {
        // Lets the share Uri be resolved back to a file under this folder.
        MediaStoreStandIn.install(folder);
        File png = picture("saved.png", 64);
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        row(album, 0).findViewById(R.id.btnShare).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The _data column holds the file path behind the content Uri.
        try (Cursor row = album.getContentResolver().query(stream, new String[]{"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(png.getPath(), row.getString(0));
        }
    }

    @Test
    public void deleteRemovesThePictureOnlyAfterConfirmationAndEmptyAlbumSaysSo() throws Exception {
        File png = picture("saved.png", 64);
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        row(album, 0).findViewById(R.id.btnDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.delete_no).performClick();
        // No closes the dialog and keeps both the file and its list entry.
        assertFalse(ask.isShowing());
        assertTrue(png.exists());
        assertEquals(1, MyAlbumActivity.savedImagePaths.size());

        row(album, 0).findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming deletes the file and removes its list entry.
        confirm.findViewById(R.id.delete_yes).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(png.exists());
        assertTrue(MyAlbumActivity.savedImagePaths.isEmpty());
        // The grid refresh is posted, so the looper runs before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = album.findViewById(R.id.rvMyDownloads);
        assertEquals(0, grid.getChildCount());
        // The empty-album message is checked exactly as written.
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToMainScreen() {
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        album.findViewById(R.id.backpress).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
