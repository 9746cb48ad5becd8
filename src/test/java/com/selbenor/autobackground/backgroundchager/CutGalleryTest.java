/*
 * Robolectric tests of the gallery screen, ImageInGalleryActivity, and the crop screen,
 * CropActivity. Before each test, three 80x80 PNGs are written into two album folders under a
 * temporary folder, each with its own colour and modified time. open() installs MediaStoreStandIn
 * on a folder before building the activity. The tests then tap list rows and grid cells and read
 * labels, toasts, chosen paths and started intents. Thumbnails are decoded off the main thread, so
 * await() polls a drawn centre pixel until it matches or the loop ends. The crop tests build
 * CropActivity straight from a file path in the intent data and check loadedBitmap and the bitmap
 * in AppState.previewBitmap.
 */
package com.selbenor.autobackground.backgroundchager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.erase.gesture.AppState;
import app.erase.gesture.BitmapUtils;
import app.ui.handlers.model.IntentKeys;

import host.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.IntSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cut-photo path, first half: the gallery (albums, photos, picks) and the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutGalleryTest {
    /**
     * A fresh folder for each test, deleted once the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File beachOld, beachNew, party;

    @Before
    public void photos() throws Exception {
        // Times of 1000, 2000 and 3000 s put Party's photo newest, then Beach's new one, then its
        // old one; the order checks depend on this, and each colour shows which file a thumbnail
        // holds.
        beachOld = png(new File(tmp.getRoot(), "Beach/old.png"), 1000, Color.BLUE, Color.BLUE);
        beachNew = png(new File(tmp.getRoot(), "Beach/new.png"), 2000, Color.RED, Color.RED);
        party = png(new File(tmp.getRoot(), "Party/p.png"), 3000, Color.GREEN, Color.GREEN);
    }

    /** An 80x80 PNG of one colour with its bottom-right quadrant in another, dated time (s). */
    static File png(File f, long time, int colour, int corner) throws Exception {
        // Creates the album subfolder, which does not exist yet.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        Canvas c = new Canvas(b);
        // The clip limits drawColor to the bottom-right quadrant, from 40 to 80 on both axes.
        c.clipRect(40, 40, 80, 80);
        c.drawColor(corner);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setLastModified takes milliseconds, so the time in seconds is multiplied by 1000.
        f.setLastModified(time * 1000);
        return f;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the looper until the value comes (Glide decodes on its own threads), bounded. */
    static void await(int expected, IntSupplier value) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep and a 20 ms idle, stopping early once the value
        // matches.
        for (int i = 0; i < 250 && value.getAsInt() != expected; i++) {
            Thread.sleep(20);
            idle();
        }
        // Compared as hex strings, so a failure shows readable ARGB values.
        assertEquals(Integer.toHexString(expected), Integer.toHexString(value.getAsInt()));
    }

    /** The colour drawn at the centre of the index-th row of a list or grid. */
    static int centre(AdapterView<?> list, int index, int id) {
        // getChildAt counts visible children, which match adapter positions only while the list is
        // scrolled to the top.
        View v = list.getChildAt(index).findViewById(id);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    static void tap(AdapterView<?> list, int position) {
        // Calls the item click listener directly, with the position also passed as the id, and
        // then runs the UI tasks it posted.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private ImageInGalleryActivity open(File folder) {
        // Installed before the build, because setup() runs the whole creation sequence.
        MediaStoreStandIn.install(folder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageInGalleryActivity.class);
        intent.putExtra(IntentKeys.imgIdExtra, "1");
        ImageInGalleryActivity a = Robolectric.buildActivity(ImageInGalleryActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Albums are ordered by their newest photo, and each cover is that album's newest photo: green
     * for Party and red for Beach.
     */
    @Test
    public void albumsAreListedNewestFirstWithCoverNameAndCount() throws Exception {
        ImageInGalleryActivity a = open(tmp.getRoot());
        assertEquals(2, a.listView.getAdapter().getCount());
        assertEquals("Party", text(a.listView.getChildAt(0), R.id.album_name));
        assertEquals("(1)", text(a.listView.getChildAt(0), R.id.album_total));
        assertEquals("Beach", text(a.listView.getChildAt(1), R.id.album_name));
        assertEquals("(2)", text(a.listView.getChildAt(1), R.id.album_total));
        await(Color.GREEN, () -> centre(a.listView, 0, R.id.album_img));
        await(Color.RED, () -> centre(a.listView, 1, R.id.album_img));
    }

    @Test
    public void tappingAnAlbumShowsItsPhotosAndBackReturnsToAlbums() throws Exception {
        ImageInGalleryActivity a = open(tmp.getRoot());
        // Row 1 is Beach; its photos appear newest first, red then blue, and back shows the albums
        // again without finishing.
        tap(a.listView, 1);
        assertEquals(View.GONE, a.listView.getVisibility());
        assertEquals("Beach", a.titleText.getText().toString());
        assertEquals(2, a.gridView.getAdapter().getCount());
        await(Color.RED, () -> centre(a.gridView, 0, R.id.imagegrid));
        await(Color.BLUE, () -> centre(a.gridView, 1, R.id.imagegrid));
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.listView.getVisibility());
        assertEquals("Albums", a.titleText.getText().toString());
        assertTrue(!a.isFinishing());
    }

    /**
     * The "0/1" label allows one pick; taking the old blue photo turns the label to "Done", and a
     * second pick is refused.
     */
    @Test
    public void aPickTurnsTheLabelToDoneAndAnotherPickIsRefused() {
        ImageInGalleryActivity a = open(tmp.getRoot());
        tap(a.listView, 1);
        assertEquals("0/1", a.doneTotalText.getText().toString());
        tap(a.gridView, 1);
        assertEquals("Done", a.doneTotalText.getText().toString());
        assertEquals(1, a.recyclerView.getAdapter().getItemCount());
        tap(a.gridView, 0);
        assertEquals("Can't select more than 1 image", ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.selectedPaths.size());
        assertEquals(beachOld.getPath(), a.selectedPaths.get(0));
    }

    /**
     * Deleting the chip in the picked list frees the one place, so another photo can then be
     * picked.
     */
    @Test
    public void removingThePickFreesItsPlace() {
        ImageInGalleryActivity a = open(tmp.getRoot());
        tap(a.listView, 1);
        tap(a.gridView, 0);
        a.recyclerView.getChildAt(0).findViewById(R.id.delete_img).performClick();
        idle();
        assertEquals("0/1", a.doneTotalText.getText().toString());
        assertEquals(0, a.recyclerView.getAdapter().getItemCount());
        tap(a.gridView, 1);
        assertEquals("Done", a.doneTotalText.getText().toString());
        assertEquals(beachOld.getPath(), a.selectedPaths.get(0));
    }

    @Test
    public void doneNeedsAPickThenOpensTheCropScreenWithThePickedFile() {
        ImageInGalleryActivity a = open(tmp.getRoot());
        // Without a pick, done only shows a toast and starts nothing.
        a.doneLayout.performClick();
        assertEquals("Please select at least 1 image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a.listView, 0);
        tap(a.gridView, 0);
        a.doneLayout.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        // The crop screen receives the picked file's path as its intent data.
        assertEquals(party.getPath(), next.getData().getPath());
    }

    @Test
    public void noImagesShowsTheNoImageDialogWhichLeaves() throws Exception {
        // An empty folder brings up the alert, and its positive button finishes the activity.
        ImageInGalleryActivity a = open(tmp.newFolder("empty"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No images found", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSmallPhotoIsEnlargedOnlyAsFarAsTheCropAreaAllows() throws Exception {
        // 70x100 is of a taller shape than the 320x420 area, so its height is the side that fills it.
        Bitmap b = Bitmap.createBitmap(70, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File photo = tmp.newFile("small.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
        intent.setData(Uri.parse(photo.getPath()));
        CropActivity c = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        DisplayMetrics screen = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(screen);
        // The loaded height is the screen height minus 50 dp, and the width keeps the 70:100 ratio
        // to within 1 px; a height of 700 would give a width of 490.
        assertEquals(screen.heightPixels - BitmapUtils.dpToPx(c, 50), c.loadedBitmap.getHeight());
        assertEquals(70 * c.loadedBitmap.getHeight() / 100f, c.loadedBitmap.getWidth(), 1);
    }

    @Test
    public void cropDoneOpensTheEraseScreenWithTheCroppedPart() throws Exception {
        // A red photo with a yellow bottom-right quadrant.
        File photo = png(new File(tmp.getRoot(), "Q/q.png"), 4000, Color.RED, Color.YELLOW);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
        intent.setData(Uri.parse(photo.getPath()));
        CropActivity c = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        idle();
        View v = c.cropImageView;
        Bitmap shown = c.loadedBitmap;
        // s is the fit-centre scale, and (x, y) is where the picture's top-left corner lands; a
        // 400x600 view with a 200x200 bitmap gives s = 2, x = 0 and y = 100.
        float s = Math.min(v.getWidth() / (float) shown.getWidth(), v.getHeight() / (float) shown.getHeight());
        float x = (v.getWidth() - shown.getWidth() * s) / 2, y = (v.getHeight() - shown.getHeight() * s) / 2;
        // Drag the window's top-left corner to the middle: the bottom-right quadrant is left.
        long t = SystemClock.uptimeMillis();
        // The six-argument obtain takes down time, event time, action, x, y and meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + shown.getWidth() * s / 2, y + shown.getHeight() * s / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + shown.getWidth() * s / 2, y + shown.getHeight() * s / 2, 0));
        c.findViewById(R.id.btn_done).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(EraseActivity.class.getName(), next.getComponent().getClassName());
        Bitmap crop = AppState.previewBitmap;
        // Half of each side remains, within 2 px for rounding.
        assertEquals(shown.getWidth() / 2f, crop.getWidth(), 2);
        assertEquals(shown.getHeight() / 2f, crop.getHeight(), 2);
        int w = crop.getWidth(), h = crop.getHeight();
        // Points at a quarter in and at the last row and column must all be yellow, so none of the
        // red quadrants were kept.
        for (int[] p : new int[][]{{w / 4, h / 4}, {w - 1, h - 1}, {w / 4, h - 1}, {w - 1, h / 4}}) {
            assertEquals(Color.YELLOW, crop.getPixel(p[0], p[1]));
        }
    }
}
