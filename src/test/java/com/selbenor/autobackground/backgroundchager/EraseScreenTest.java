/*
 * Robolectric tests that use EraseActivity the way a person would, reading results from the pixels
 * of the editing view's image. start() puts the picture in AppState.previewBitmap, builds the
 * activity, runs its delayed start-up and waits for the import dialog to close. Only after that do
 * view(), touch() and pixel() work, because they all go through the static
 * EraseActivity.editorView. Tools are chosen with click() on tool-bar ids, and edits are made with
 * touch() strokes given in view pixels. Checks look at alpha or exact colours at chosen points,
 * the undo and redo counters, and the bitmaps or intents handed to the next screen.
 */
package com.selbenor.autobackground.backgroundchager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selbenor.autobackground.backgroundchager.splash.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.erase.gesture.AppState;
import app.erase.gesture.EraseCanvasView;

/**
 * The erase screen, driven as a user would: the cropped picture arrives in AppState.previewBitmap,
 * tools are picked with the tool bar and edits are made with touches on the editing view. The
 * 320x300 picture is green with a pale-green stripe (red +40) at x 200..240, y 0..250 and a blue
 * square at x 40..120, y 100..200. On the 320x470 test screen it is padded by 42 px and fitted
 * to 320x304.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseScreenTest {
    /**
     * PALE and GREEN differ only in red, while BLUE differs in both its green and blue channels.
     * The colour-similarity tests depend on this.
     */
    static final int GREEN = 0xFF20A040, PALE = 0xFF48A040, BLUE = 0xFF2040C0;

    /**
     * Set by start() and used by the helpers that read the activity's views.
     */
    EraseActivity activity;

    /**
     * The stripe and the square do not overlap, so the order in which they are painted does not
     * matter.
     */
    static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(GREEN);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 320; x++) {
                if (x >= 200 && x < 240 && y < 250) b.setPixel(x, y, PALE);
                if (x >= 40 && x < 120 && y >= 100 && y < 200) b.setPixel(x, y, BLUE);
            }
        }
        return b;
    }

    /**
     * Unlike CutRemoveTest.await, this only runs tasks that are already due and does not move the
     * clock forward. It allows at most 400 rounds of 20 ms.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the screen the way CropActivity does and waits for the import to finish. */
    void start(Bitmap picture) throws InterruptedException {
        AppState.previewBitmap = picture;
        activity = Robolectric.buildActivity(EraseActivity.class, new Intent()).setup().get();
        // Moving the clock 1.1 s lets start-up work that was posted with a delay run before the
        // dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitForDialog();
        // These checks confirm that the padded, fitted image is in place before any test draws on
        // it.
        assertEquals(320, view().image.getWidth());
        assertEquals(304, view().image.getHeight());
    }

    void waitForDialog() throws InterruptedException {
        // The dialog is null until the import creates it, so null counts as not finished yet.
        waitFor(() -> activity.progressDialog != null && !activity.progressDialog.isShowing());
    }

    /**
     * A static field, so it points at whichever editor was made last. A reload replaces it.
     */
    static EraseCanvasView view() {
        return EraseActivity.editorView;
    }

    void click(int id) {
        // performClick returns true only if a click listener ran, so this also checks that the id
        // is wired to something.
        assertTrue(activity.findViewById(id).performClick());
    }

    /** A finger stroke on the editing view through the given points, in view pixels. */
    static boolean touch(float... xy) {
        // Every event shares the down time t, and each later event is stamped a little later.
        long t = SystemClock.uptimeMillis();
        boolean handled = true;
        for (int i = 0; i < xy.length; i += 2) {
            // The first point is the finger going down, and the rest are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Combining with &= makes the result false if any event was not consumed, as happens
            // in zoom mode.
            handled &= view().dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        // The index of the last x. For example, 4 numbers give last = 2.
        int last = xy.length - 2;
        // The finger lifts at the last point of the stroke.
        handled &= view().dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        return handled;
    }

    static int pixel(int x, int y) {
        // Coordinates are in the view's padded image, not in the original picture.
        return view().image.getPixel(x, y);
    }

    static String text(TextView t) {
        return t.getText().toString();
    }

    @Test
    public void brushErasesAboveTheFingerAndRestoreBringsItBack() throws Exception {
        start(picture());
        click(R.id.erase_btn_rel);
        // Radius 20, offset 75: the stroke at y 250 clears the band y 155..195.
        touch(100, 250, 220, 250);
        // (160, 175) lies inside the cleared band, while y 250 (under the finger) and y 150 (above
        // the band) keep their colour.
        assertEquals(0, Color.alpha(pixel(160, 175)));
        assertEquals(GREEN, pixel(160, 250));
        assertEquals(GREEN, pixel(160, 150));

        click(R.id.restore_btn_rel);
        // The restore tool shows an overlay image.
        assertEquals(View.VISIBLE, activity.overlayImageView.getVisibility());
        touch(100, 250, 220, 250);
        assertEquals(GREEN, pixel(160, 175));
        // Each stroke is one undo step, so the count is 2.
        assertEquals("2", text(activity.undoCountText));
    }

    @Test
    public void squareBrushAtZoomKeepsItsScreenSizeAndZoomModePansInstead() throws Exception {
        start(picture());
        click(R.id.zoom_btn_rel);
        // In zoom mode the view does not consume the touch, and nothing is erased at y 125, which
        // is 75 above the finger.
        assertFalse(touch(160, 200));
        assertEquals(GREEN, pixel(160, 125));
        // The touch passes to mainLayout, whose transform listener pans it.
        long t = SystemClock.uptimeMillis();
        activity.mainLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.mainLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 130, 100, 0));
        // The layout moves by 30, the horizontal distance from 100 to 130.
        assertEquals(30f, activity.mainLayout.getTranslationX(), 0.01f);

        // The scale is set directly rather than with a pinch.
        activity.mainLayout.setScaleX(2f);
        activity.mainLayout.setScaleY(2f);
        click(R.id.brush_btn_rel);
        click(R.id.erase_btn_rel);
        // At zoom 2 the radius 20 and offset 75 on screen are 10 and 37.5 picture pixels.
        assertTrue(touch(160, 200));
        // The finger at y 200 minus 37.5 puts the brush centre near y 162. A radius of 10 covers x
        // 150..170 and y about 152..172. (168, 155) lies in a corner of that square, more than 10
        // from the centre, so it is cleared only because the brush is square.
        assertEquals(0, Color.alpha(pixel(160, 162)));
        assertEquals(0, Color.alpha(pixel(168, 155)));
        // x 173 and y 176 fall just outside the square, so those pixels keep their colour.
        assertEquals(GREEN, pixel(173, 162));
        assertEquals(GREEN, pixel(160, 176));

        // In zoom mode two fingers turning a quarter round turn the picture with them.
        click(R.id.zoom_btn_rel);
        View layout = activity.mainLayout;
        ComposeTest.touch(layout, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down at (200, 100), so the line between the two fingers is
        // horizontal.
        ComposeTest.touch(layout, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Moving the fingers to (150, 50) and (150, 150) turns that line vertical, a quarter turn.
        ComposeTest.touch(layout, MotionEvent.ACTION_MOVE, 150, 50, 150, 150);
        assertEquals(90f, layout.getRotation(), 0.5f);
    }

    @Test
    public void leavingBeforeTheImportEndsClosesCleanly() {
        // Cleared first so the final check shows that the unfinished import never set it.
        EraseActivity.editorView = null;
        AppState.previewBitmap = picture();
        // The activity is torn down right after setup, while the import is still running.
        Robolectric.buildActivity(EraseActivity.class, new Intent()).setup().pause().stop().destroy();
        assertNull(EraseActivity.editorView);
    }

    @Test
    public void autoTapClearsTheSimilarRegionAndANewThresholdRerunsIt() throws Exception {
        start(picture());
        click(R.id.auto_btn_rel);
        activity.autoOffsetSeekBar.setProgress(150);
        touch(160, 60);
        // A tap on green clears the green area, including (250, 250) just below the stripe's end,
        // and leaves the stripe and the blue square.
        assertEquals(0, Color.alpha(pixel(160, 60)));
        assertEquals(0, Color.alpha(pixel(250, 250)));
        assertEquals(PALE, pixel(207, 150));
        assertEquals(BLUE, pixel(96, 150));

        SeekBar bar = activity.thresholdSeekBar;
        bar.setProgress(50);
        // The change only takes effect when the listener's onStopTrackingTouch runs, so the test
        // calls it directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The rerun happens off the main thread, so the test waits for isProcessing to turn false.
        waitFor(() -> !view().isProcessing);
        // At threshold 50 the pale stripe now counts as similar to the green and is cleared, while
        // blue stays.
        assertEquals(0, Color.alpha(pixel(207, 150)));
        assertEquals(0, Color.alpha(pixel(160, 60)));
        assertEquals(BLUE, pixel(96, 150));
        // The rerun replaces the tap's step instead of adding one, so the count stays at 1.
        assertEquals("1", text(activity.undoCountText));
    }

    @Test
    public void lassoCutsOutsideOrInsideThePath() throws Exception {
        start(picture());
        click(R.id.lasso_btn_rel);
        activity.lassoOffsetSeekBar.setProgress(150);
        // The path traces a rectangle from x 60 to 260 and y 110 to 260. The offset bar stays
        // hidden until an inside or outside cut is chosen.
        touch(60, 110, 260, 110, 260, 260, 60, 260);
        assertEquals(View.GONE, activity.offsetSeekBarLayout.getVisibility());
        click(R.id.outside_cut_lay);
        assertEquals(View.VISIBLE, activity.offsetSeekBarLayout.getVisibility());
        // Points left of and above the rectangle are cleared, and the inside point is kept.
        assertEquals(0, Color.alpha(pixel(40, 160)));
        assertEquals(0, Color.alpha(pixel(160, 60)));
        assertEquals(GREEN, pixel(160, 185));

        // A smaller rectangle, x 140..180 and y 170..200, inside the area that was kept.
        touch(140, 170, 180, 170, 180, 200, 140, 200);
        click(R.id.inside_cut_lay);
        assertEquals(0, Color.alpha(pixel(160, 185)));
        // (160, 240) lies outside the small path but inside the first one, so it keeps its colour.
        assertEquals(GREEN, pixel(160, 240));
    }

    @Test
    public void undoAndRedoChangePixelsAndCounts() throws Exception {
        start(picture());
        // Undo starts out disabled because nothing has been edited yet.
        assertFalse(activity.undoButton.isEnabled());
        click(R.id.erase_btn_rel);
        touch(100, 250, 220, 250);
        assertEquals("1", text(activity.undoCountText));
        assertTrue(activity.undoButton.isEnabled());

        click(R.id.btn_undo);
        // Undo runs behind the progress dialog, so the pixels are read only after it closes.
        waitForDialog();
        assertEquals(GREEN, pixel(160, 175));
        assertEquals("0", text(activity.undoCountText));
        assertEquals("1", text(activity.redoCountText));
        assertFalse(activity.undoButton.isEnabled());
        assertTrue(activity.redoButton.isEnabled());

        click(R.id.btn_redo);
        waitForDialog();
        // Redo applies the erase again, and both counters and buttons follow.
        assertEquals(0, Color.alpha(pixel(160, 175)));
        assertEquals("1", text(activity.undoCountText));
        assertEquals("0", text(activity.redoCountText));
        assertFalse(activity.redoButton.isEnabled());
    }

    @Test
    public void doneHandsTheMaskedOriginalToBlender() throws Exception {
        start(picture());
        click(R.id.erase_btn_rel);
        touch(100, 250, 220, 250);
        click(R.id.btn_done);

        // The result has the original 320x300 size, not the padded 320x304 of the view. The erase,
        // the untouched green and the blue all appear at their places in the picture.
        Bitmap out = AppState.previewBitmap;
        assertEquals(320, out.getWidth());
        assertEquals(300, out.getHeight());
        assertEquals(0, Color.alpha(out.getPixel(160, 179)));
        assertEquals(GREEN, out.getPixel(160, 40));
        assertEquals(BLUE, out.getPixel(60, 120));
        assertEquals(BlenderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoRemoveThatCannotSaveTheEditSaysSoAndStays() throws Exception {
        // Points the folder for the edit at a directory under Pictures.
        MainActivity.cutOutDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/auto_cut/.cut_out");
        // A folder stands where the edit is to be written.
        assertTrue(new File(MainActivity.cutOutDir, "croped_image.jpg").mkdirs());
        start(picture());
        click(R.id.autor);
        waitForDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Can't save image.", ShadowToast.getTextOfLatestToast());
        // Nothing is started for a result when saving fails.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void autoRemoveSavesTheEditHandsItOnAndReloadsTheResult() throws Exception {
        MainActivity.cutOutDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/auto_cut/.cut_out");
        start(picture());
        click(R.id.autor);
        waitForDialog();

        File saved = new File(MainActivity.cutOutDir, "croped_image.jpg");
        Bitmap written = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The file holds the padded 320x304 edit, not the original size.
        assertEquals(320, written.getWidth());
        assertEquals(304, written.getHeight());
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AutoRemoveActivity.class.getName(), sent.intent.getComponent().getClassName());
        // The saved path travels in the "output" extra, which is what AutoRemoveActivity reads in
        // CutRemoveTest.
        assertEquals(saved.getPath(), sent.intent.getStringExtra("output"));
        // The result is expected back under request code 333.
        assertEquals(333, sent.requestCode);

        EraseCanvasView before = view();
        Bitmap cut = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
        cut.eraseColor(BLUE);
        // A fully blue bitmap stands for the cut-out that AutoRemoveActivity would leave in
        // previewBitmap.
        AppState.previewBitmap = cut;
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        // The result handler posts work, so the looper runs before the test waits for the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        waitForDialog();
        // The reload builds a new editor view, which holds the blue picture.
        assertNotSame(before, view());
        assertEquals(BLUE, pixel(160, 150));
    }
}
