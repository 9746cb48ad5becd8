/*
 * Drives the image selection screen and the mosaic screen under Robolectric, using plain coloured
 * PNGs written into a temporary Pictures folder that is handed to MediaStoreStandIn. The picked
 * paths live in the static ImageLoaderConfig.imagePaths and counter, which both screens read and
 * which survive between tests, so setUp resets them every time. Selection tests tap grid cells and
 * check the "(n)" title, the strip and the list order. Mosaic tests fill the list directly, move
 * the main looper's clock forward so the delayed mosaic build runs, then draw views into bitmaps
 * and probe pixels for expected colour blends.
 */
package com.selbenor.autobackground.backgroundchager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.erase.gesture.AppConstants;
import app.erase.gesture.AppState;
import app.erase.gesture.ImageLoaderConfig;

import app.erase.gesture.selection.SelectedImage;

import com.selbenor.autobackground.backgroundchager.sticker.TextSticker;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mosaic path: pick images on the selection screen, then build, edit and save the mosaic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicPathTest {
    /**
     * A fresh folder is made and deleted for every test, so pictures and saved files never carry
     * over from one test to the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /** One plain picture per colour: the first is red, so it shows as the main image. */
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Absolute paths in COLOURS order, so paths[0] is the red picture; one test swaps in two JPEGs
     * before calling openMosaic, which reads this array.
     */
    String[] paths = new String[COLOURS.length];

    @Before
    public void setUp() throws Exception {
        File folder = tmp.newFolder("Pictures");
        for (int i = 0; i < COLOURS.length; i++) {
            // Named p0.png, p1.png and p2.png so that each file's index matches its colour.
            paths[i] = write(new File(folder, "p" + i + ".png"), COLOURS[i]);
        }
        // Runs after the loop, so every picture file already exists when the folder is handed
        // over.
        MediaStoreStandIn.install(folder);
        // Both fields are static, so without this reset an earlier test's picks would change the
        // title count and the mosaic's tiles.
        ImageLoaderConfig.imagePaths.clear();
        ImageLoaderConfig.counter = 0;
    }

    static String write(File file, int colour) throws Exception {
        // A solid 300x300 picture written as lossless PNG decodes back to exactly this colour,
        // which the exact pixel checks rely on.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The absolute path is what each grid item's SelectedImage.path and
        // ImageLoaderConfig.imagePaths are compared against.
        return file.getAbsolutePath();
    }

    static void idle() {
        // Runs only the tasks that are already due without moving the clock, so delayed posts such
        // as the mosaic build keep waiting until a test calls idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    MultipleImageSelectActivity openSelection() {
        // setup() takes the activity through create, start, resume and visible; the idle then
        // flushes whatever it posted while starting.
        MultipleImageSelectActivity activity = Robolectric.buildActivity(MultipleImageSelectActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the grid cells that show the given pictures, in that order. */
    static void tap(Activity activity, String... picked) {
        GridView grid = activity.findViewById(R.id.selection_grid);
        // The outer loop follows the argument order, so tap(a, paths[2], paths[0]) clicks the blue
        // cell first and the selection list ends up as [paths[2], paths[0]].
        for (String path : picked) {
            for (int i = 0; i < grid.getCount(); i++) {
                if (((SelectedImage) grid.getItemAtPosition(i)).path.equals(path)) {
                    // Uses child index i as the view for position i, which matches while the grid
                    // shows all of its cells from position 0, as it does with three pictures.
                    grid.performItemClick(grid.getChildAt(i), i, i);
                }
            }
        }
        // One idle after all clicks lets the title and strip updates posted by the clicks run
        // before the caller asserts.
        idle();
    }

    static String title() {
        // Reads the static title view, which shows the pick count as "(n)".
        return MultipleImageSelectActivity.titleText.getText().toString();
    }

    static RecyclerView strip(Activity activity) {
        return activity.findViewById(R.id.selection_list);
    }

    MosaicActivity openMosaic() {
        // The intent below carries no extras; the picked paths are supplied through the static
        // list instead, in array order.
        ImageLoaderConfig.imagePaths.addAll(Arrays.asList(paths));
        MosaicActivity activity = Robolectric.buildActivity(MosaicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MosaicActivity.class)).setup().get();
        // Plain idle leaves the clock where it is, so the mosaic has not been built when this
        // returns; tests move time forward by 2500 ms to get it.
        idle();
        return activity;
    }

    static Bitmap draw(View view) {
        // Throws if the view has not been laid out, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Starting from white mirrors the white window, so a half-transparent main image blends to
        // a predictable colour, such as red at half opacity giving about (255, 128, 128).
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether some pixel, sampled every 4 px, is within 12 of the given colour. */
    static boolean shows(Bitmap bitmap, int r, int g, int b) {
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                int p = bitmap.getPixel(x, y);
                // The distance is the sum of the three channel differences, with alpha ignored;
                // (255, 127, 127) measured against (255, 128, 128) sums to 2 and matches, and a
                // colour patch narrower than the 4 px step can be missed.
                if (Math.abs(Color.red(p) - r) + Math.abs(Color.green(p) - g) + Math.abs(Color.blue(p) - b) <= 12) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void selectingSeveralAddsThemToTheStripAndCountsThemInTheTitle() {
        MultipleImageSelectActivity activity = openSelection();
        assertEquals("(0)", title());
        // One grid cell for each of the three pictures in the folder.
        assertEquals(3, ((GridView) activity.findViewById(R.id.selection_grid)).getCount());
        tap(activity, paths[2], paths[0]);
        assertEquals("(2)", title());
        // The list keeps tap order, not grid order.
        assertEquals(Arrays.asList(paths[2], paths[0]), ImageLoaderConfig.imagePaths);
        assertEquals(2, strip(activity).getChildCount());
    }

    @Test
    public void removeInTheStripDropsThatImage() {
        MultipleImageSelectActivity activity = openSelection();
        tap(activity, paths[0], paths[1], paths[2]);
        // Child 1 is the strip entry for the middle pick, paths[1]; removing it leaves the other
        // two in their original order.
        strip(activity).getChildAt(1).findViewById(R.id.selection_item_remove).performClick();
        idle();
        assertEquals("(2)", title());
        assertEquals(Arrays.asList(paths[0], paths[2]), ImageLoaderConfig.imagePaths);
        assertEquals(2, strip(activity).getChildCount());
    }

    @Test
    public void finishClearsTheSelectionAndLeaves() {
        MultipleImageSelectActivity activity = openSelection();
        tap(activity, paths[0], paths[1]);
        activity.findViewById(R.id.finish).performClick();
        // Finish resets the shared selection as well as the counter, so the next time the screen
        // opens it starts from nothing.
        assertTrue(ImageLoaderConfig.imagePaths.isEmpty());
        assertEquals(0, ImageLoaderConfig.counter);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextWithNothingPickedOnlyToasts() {
        MultipleImageSelectActivity activity = openSelection();
        activity.findViewById(R.id.nextbutton).performClick();
        assertEquals("Please Select At Least One Image..", ShadowToast.getTextOfLatestToast());
        // No screen is started when nothing is picked.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextShowsTheFirstImageOverAMosaicOfAllPickedBuiltAfterTwoAndAHalfSeconds() {
        MultipleImageSelectActivity selection = openSelection();
        tap(selection, paths[0], paths[1], paths[2]);
        selection.findViewById(R.id.nextbutton).performClick();
        // The intent the selection screen really sends is reused to build MosaicActivity, so
        // whatever the selection puts in it is covered.
        Intent next = shadowOf(selection).getNextStartedActivity();
        assertEquals(MosaicActivity.class.getName(), next.getComponent().getClassName());

        MosaicActivity activity = Robolectric.buildActivity(MosaicActivity.class, next).setup().get();
        // 2400 ms stops just short of the 2500 ms at which the mosaic build is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        // Red at half opacity over the white window, no mosaic yet.
        Bitmap before = draw(activity.frameLayout);
        assertTrue(shows(before, 255, 128, 128));
        // Half-red over a green tile would blend to about (128, 128, 0), and over a blue tile to
        // (128, 0, 128); finding neither shows no tile is drawn yet.
        assertFalse(shows(before, 128, 128, 0) || shows(before, 128, 0, 128));

        // The extra 200 ms crosses 2500 ms, so the delayed build runs and sets the mosaic.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Bitmap after = draw(activity.frameLayout);
        // Red over red, green and blue tiles; the white no longer shows through.
        assertTrue(shows(after, 255, 0, 0));
        assertTrue(shows(after, 128, 128, 0));
        assertTrue(shows(after, 128, 0, 128));
        assertFalse(shows(after, 255, 128, 128));
    }

    /** Drags the size bar to its start (size level 5: five 200 px tiles across) and waits for the mosaic. */
    static Bitmap dragSizeBarToStart(MosaicActivity activity, Object before) throws Exception {
        // Opens the size panel so the seek bar is visible and has a size to touch.
        activity.findViewById(R.id.size_btn_rel).performClick();
        SeekBar bar = activity.sizeSeekBar;
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // A real down, move and up sequence also fires the bar's start-tracking and stop-tracking
        // callbacks, which setProgress alone would not.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, y, 0));
        // Moving to x = 0 clamps the bar to its lowest progress.
        assertEquals(0, bar.getProgress());
        // The rebuild finishes off the main thread, so the loop alternates real 25 ms sleeps with
        // idling until the background object is replaced by identity, giving up after 400 tries
        // (about 10 s) and letting the cast below fail.
        for (int i = 0; i < 400 && activity.imageFitLayout.getBackground() == before; i++) {
            Thread.sleep(25);
            idle();
        }
        // Gives any work posted after the background was set time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bitmap mosaic = ((BitmapDrawable) activity.imageFitLayout.getBackground()).getBitmap();
        // Here z is the vertical coordinate; for the tile at 200..399 the pixels at (210, 210) and
        // (390, 390) must match, which holds only when every 200 px square lies inside one
        // plain-coloured tile.
        for (int x = 0; x < 1000; x += 200) {
            for (int z = 0; z < 1000; z += 200) {
                assertEquals(mosaic.getPixel(x + 10, z + 10), mosaic.getPixel(x + 190, z + 190));
            }
        }
        return mosaic;
    }

    @Test
    public void sizeBarRebuildsTheMosaicWithBiggerTiles() throws Exception {
        MosaicActivity activity = openMosaic();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Kept so the helper can tell, by object identity, when the rebuild has replaced the
        // background.
        Object first = activity.imageFitLayout.getBackground();
        assertNotNull(first);
        dragSizeBarToStart(activity, first);
        // Set from the worker thread, the new background's layout request never reached the window.
        assertFalse(activity.imageFitLayout.isLayoutRequested());
        // The rebuild loads the thumbnails afresh instead of adding a second set.
        assertEquals(paths.length, activity.thumbnails.size());
    }

    /** A JPEG of the picture, with the given EXIF orientation. */
    static String jpeg(File file, Bitmap picture, int orientation) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, which is why the orientation test compares
            // colours against thresholds rather than exact values.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation tag is added after the pixels are written, so the stored pixels stay
        // upright and only the metadata says how to turn them.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file.getAbsolutePath();
    }

    @Test
    public void eachTileIsTurnedByItsOwnPhotosOrientation() throws Exception {
        // Red over green, upright; and plain blue, stored a quarter turn round (EXIF 6).
        Bitmap upright = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        upright.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(upright);
        // The clip limits the red fill to the top half, giving red over green; a turn of the
        // picture moves red off the top-left quarter.
        canvas.clipRect(0, 0, 300, 150);
        canvas.drawColor(Color.RED);
        Bitmap turned = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A solid blue picture looks the same at any turn, so its EXIF 6 tag can only show up as a
        // wrong turn on the other photo's tiles.
        turned.eraseColor(Color.BLUE);
        // Replaces the three PNGs before openMosaic adds the paths, so the mosaic is built from
        // these two photos only.
        paths = new String[]{jpeg(tmp.newFile("up.jpg"), upright, ExifInterface.ORIENTATION_NORMAL),
                jpeg(tmp.newFile("turned.jpg"), turned, ExifInterface.ORIENTATION_ROTATE_90)};
        MosaicActivity activity = openMosaic();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Bitmap mosaic = ((BitmapDrawable) activity.imageFitLayout.getBackground()).getBitmap();
        // Each 100 px cell holds a whole thumbnail: an upright red-over-green tile is red in its
        // top-left quarter, one turned a quarter round is green there.
        for (int y = 0; y < 1000; y += 100) {
            for (int x = 0; x < 1000; x += 100) {
                // On a 1000 px mosaic of 100 px cells, (x + 25, y + 25) falls inside each cell's
                // top-left quarter: an upright red-over-green tile is red there and a blue tile
                // has little green, so only a wrongly turned upright tile is green there.
                int p = mosaic.getPixel(x + 25, y + 25);
                // The message names the cell whose tile came out turned.
                assertFalse(x + "," + y, Color.green(p) > 200 && Color.red(p) < 60);
            }
        }
    }

    @Test
    public void opacityBarSetsTheMainImageOpacity() {
        MosaicActivity activity = openMosaic();
        // Opens the opacity panel so its seek bar is shown.
        activity.findViewById(R.id.opacity_btn_rel).performClick();
        assertEquals(View.VISIBLE, activity.opacityLayout.getVisibility());
        activity.opacitySeekBar.setProgress(255);
        assertTrue(shows(draw(activity.frameLayout), 255, 0, 0));
        // No clock advance has happened yet, so there is no mosaic and zero opacity lets draw's
        // white base show through with no red left.
        activity.opacitySeekBar.setProgress(0);
        assertTrue(shows(draw(activity.frameLayout), 255, 255, 255));
        assertFalse(shows(draw(activity.frameLayout), 255, 0, 0));
    }

    @Test
    public void pickReplacesTheMainImage() {
        MosaicActivity activity = openMosaic();
        activity.findViewById(R.id.pick_btn_rel).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        long id = -1;
        // Looks up the media id of the blue picture by matching the _data column against its path;
        // id stays -1 if no row matches.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data"}, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(1).equals(paths[2])) {
                    id = c.getLong(0);
                }
            }
        }
        // The result carries a content URI built from that id, the way a gallery pick would return
        // it, and the activity must turn it back into the file path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)));
        assertEquals(paths[2], activity.imagePath);
        Bitmap shown = ((BitmapDrawable) activity.mainImageView.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void typedTextBecomesATextSticker() {
        MosaicActivity activity = openMosaic();
        activity.findViewById(R.id.text_btn_rel).performClick();
        ShadowActivity.IntentForResult type = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TypeActivity.class.getName(), type.intent.getComponent().getClassName());
        // The text screen is expected to be started with request code 125.
        assertEquals(125, type.requestCode);
        // Uses the same three AppState keys the text screen puts on its result.
        shadowOf(activity).receiveResult(type.intent, Activity.RESULT_OK, new Intent()
                .putExtra(AppState.backgroundNameKey, "Hello")
                .putExtra(AppState.textColorKey, Color.MAGENTA)
                .putExtra(AppState.textFontKey, "font/english/DejaVuSans-Bold.ttf"));
        assertEquals(1, activity.stickerView.stickers.size());
        TextSticker sticker = (TextSticker) activity.stickerView.stickers.get(0);
        assertEquals("Hello", sticker.text);
        assertEquals(Color.MAGENTA, sticker.textPaint.getColor());
        // (255, 0, 255) is magenta, so the sticker text is actually drawn in the chosen colour.
        assertTrue(shows(draw(activity.stickerView), 255, 0, 255));
    }

    Dialog openSaveDialog(MosaicActivity activity) {
        // This next button is on the activity's own layout, while the dialog has its own button
        // with the same id, reached through saveDialogView.
        activity.findViewById(R.id.next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void saveWritesTheMosaicToTheAlbumFolderAndOpensTheSaveScreen() {
        MosaicActivity activity = openMosaic();
        Dialog dialog = openSaveDialog(activity);
        activity.saveDialogView.findViewById(R.id.next).performClick();
        // The album folder is the app name under external storage, and it must hold exactly one
        // file after one save.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConstants.appName).listFiles();
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved image is as wide as the frame layout, meaning the composed frame is saved at
        // view size.
        assertEquals(activity.frameLayout.getWidth(), image.getWidth());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        // The save screen receives the saved file's absolute path under "savedImagePath".
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra("savedImagePath"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStays() throws Exception {
        MosaicActivity activity = openMosaic();
        // A file stands where the album folder would be.
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConstants.appName).createNewFile());
        Dialog dialog = openSaveDialog(activity);
        activity.saveDialogView.findViewById(R.id.next).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Storage is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notNowClosesTheDialogAndStays() {
        MosaicActivity activity = openMosaic();
        Dialog dialog = openSaveDialog(activity);
        activity.saveDialogView.findViewById(R.id.notnow).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitClosesTheDialogAndLeaves() {
        MosaicActivity activity = openMosaic();
        Dialog dialog = openSaveDialog(activity);
        activity.saveDialogView.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesBothScreensAndTheSelectionIsCleared() {
        MultipleImageSelectActivity selection = openSelection();
        tap(selection, paths[1]);
        selection.findViewById(R.id.backimg).performClick();
        assertTrue(ImageLoaderConfig.imagePaths.isEmpty());
        assertEquals(0, ImageLoaderConfig.counter);
        assertTrue(selection.isFinishing());

        // openMosaic refills the list that the back button just cleared.
        MosaicActivity mosaic = openMosaic();
        mosaic.findViewById(R.id.back).performClick();
        assertTrue(mosaic.isFinishing());
    }
}
