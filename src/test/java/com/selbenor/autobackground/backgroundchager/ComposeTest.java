/*
 * Robolectric tests that drive BlenderActivity, the compose screen, through its views and its
 * static fields, with native graphics so that drawn pixels can be read back and compared. Before
 * each test, a 200x200 cut-out with an opaque red centre goes into AppState.previewBitmap. Helpers
 * open the activity and run its delayed tasks, render a view into a bitmap, build multi-finger
 * MotionEvents and read matrix entries. The tests then check pixels, image alpha, matrix
 * translation, scale and rotation, toasts, started intents and the number of files in the album
 * folder. Several of these values are static, so @Before resets the cut-out and
 * BlenderActivity.sourceBitmap for every test.
 */
package com.selbenor.autobackground.backgroundchager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.erase.gesture.AppConstants;
import app.erase.gesture.AppState;

import com.selbenor.autobackground.backgroundchager.sticker.StickerView;
import com.selbenor.autobackground.backgroundchager.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Compose screen: the cut-out on the checkerboard, blend, background, stickers, text and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeTest {
    /**
     * Color.RED is opaque pure red, and whole ARGB ints are compared against it, so a pixel only
     * matches if it is fully opaque and exactly red.
     */
    private static final int RED = Color.RED;
    /**
     * The folder where saved pictures are expected; the save tests count its entries, and one test
     * blocks it with a plain file.
     */
    private File album;

    /**
     * Runs before every test; the statics it sets outlive any one activity, so each test starts
     * from the same cut-out.
     */
    @Before
    public void cutOut() {
        // The erase screen hands over a 200x200 cut-out: a red square on a clear ground.
        Bitmap cut = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Columns and rows 50 to 149 give a 100x100 square centred in the 200x200 bitmap, so a
        // centred cut-out shows red at the middle of the screen and leaves a 50 px empty border.
        for (int y = 50; y < 150; y++) {
            for (int x = 50; x < 150; x++) {
                cut.setPixel(x, y, RED);
            }
        }
        // The cut-out is handed over through a shared static; the back test later expects the
        // activity to set it to null.
        AppState.previewBitmap = cut;
        // Cleared so that no value left by an earlier test in the same process carries over.
        BlenderActivity.sourceBitmap = null;
        // A trailing separator makes no difference to File, which normalises the path.
        album = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.appName + "/");
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs each task that falls due,
     * delayed posts included.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the screen the way the erase screen does, and lets the delayed checkerboard in. */
    private static BlenderActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlenderActivity.class);
        // setup() runs create, start, postCreate, resume and visible, so the activity's views are
        // attached when it returns.
        BlenderActivity a = Robolectric.buildActivity(BlenderActivity.class, intent).setup().get();
        // The wait has to cover that delay; a test that drew earlier would see the screen without
        // its checkerboard.
        idle(1100);
        return a;
    }

    private static Bitmap draw(View v) {
        // Takes the view's laid-out size, so the view must already have a nonzero width and
        // height, or createBitmap throws.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // draw() paints the view and all its children, so on the frame layout one bitmap holds the
        // background, the cut-out and the stickers together.
        v.draw(new Canvas(b));
        return b;
    }

    private static Bitmap shown(ImageView v) {
        // The cast assumes a BitmapDrawable; the tests use assertSame on the result to tell
        // whether the activity put in a new bitmap.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** Sends one touch event with a finger at each (x, y) pair. */
    static void touch(View v, int action, float... xy) {
        // Values come in x, y pairs; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Ids follow array position, so a finger keeps its id across events only while it
            // keeps its slot in the xy list.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Arguments are down time, event time, action, pointer count, properties, coordinates,
        // meta state, button state, x and y precision, device id, edge flags, source and flags;
        // both times are 0, so no gesture sees time pass.
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Dispatch goes through the view's normal routing, so on a view group a child under the
        // point gets the event before the group handles it itself.
        v.dispatchTouchEvent(e);
        // The event goes back to the pool once dispatch returns; nothing keeps it afterwards.
        e.recycle();
    }

    /**
     * With a single move event, a handler that adds the change since the last event (as
     * StickerView does) shifts the target by exactly (dx, dy).
     */
    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static float[] values(Matrix m) {
        // getValues fills the 3x3 matrix in row order, which the Matrix.MSCALE_X style indexes
        // address.
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    /**
     * Checks that the cut-out is centred over the checkerboard, then pinches and turns it with two
     * fingers and moves it with one.
     */
    @Test
    public void cutOutShowsOnTheCheckerboardAndFollowsTwoFingers() {
        BlenderActivity a = open();
        Bitmap screen = draw(a.frameLayout);
        int cx = screen.getWidth() / 2;
        int cy = screen.getHeight() / 2;
        assertEquals(RED, screen.getPixel(cx, cy));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inScaled = false;
        // With inScaled false the tile is not scaled for screen density, so its pixels match the
        // colours drawn on screen exactly.
        Bitmap tile = BitmapFactory.decodeResource(a.getResources(), R.drawable.tbg1, o);
        Set<Integer> checks = new HashSet<>();
        for (int x = 0; x < tile.getWidth(); x++) {
            checks.add(tile.getPixel(x, 0));
        }
        // Row 0 of the tile must hold at least two colours, so the tile is a pattern and not a
        // flat fill; the screen corner then has to show one of them.
        assertTrue(checks.size() > 1);
        assertTrue(checks.contains(screen.getPixel(2, 2)));

        // Two fingers 100 px apart spread to 200 px and turn a quarter round.
        touch(a.frameLayout, MotionEvent.ACTION_DOWN, 100, 150);
        // The pointer index 1 shifted into the action marks the second finger, at (200, 150), as
        // the one going down.
        touch(a.frameLayout, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150, 200, 150);
        // The gap between the fingers goes from (100, 0) to (0, 200): its length doubles from 100
        // to 200 and it turns from 0 to 90 degrees.
        touch(a.frameLayout, MotionEvent.ACTION_MOVE, 150, 50, 150, 250);
        touch(a.frameLayout, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 50, 150, 250);
        touch(a.frameLayout, MotionEvent.ACTION_UP, 150, 50);
        float[] m = values(BlenderActivity.displayImage.getImageMatrix());
        // For a scale and rotation, MSCALE_X is s·cos θ and MSKEW_Y is s·sin θ, so hypot gives s =
        // 2 and atan2 gives θ = 90°.
        assertEquals(2f, (float) Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]), 0.01f);
        assertEquals(90f, (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.5f);
        // One finger then moves it.
        drag(a.frameLayout, 10, 10, 30, 20);
        float[] moved = values(BlenderActivity.displayImage.getImageMatrix());
        // Only the translation changes, and it changes by exactly the drag (30, 20), on top of the
        // pinch result.
        assertEquals(m[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(m[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void blendFadesTheEdgesAndTheOpacityBarReblendsAfterATouch() {
        // The whole cut-out becomes opaque red, so any fading can be seen starting from the
        // bitmap's own border.
        AppState.previewBitmap.eraseColor(RED);
        BlenderActivity a = open();
        a.findViewById(R.id.blend_btn_rel).performClick();
        assertEquals(View.VISIBLE, a.opacityLayout.getVisibility());
        // Opening the blend panel sets the picture's alpha to 125.
        assertEquals(125, BlenderActivity.displayImage.getImageAlpha());
        // The blend level is read back from the content description.
        int level = Integer.parseInt(BlenderActivity.displayImage.getContentDescription().toString());
        Bitmap blended = shown(BlenderActivity.displayImage);
        int mid = blended.getHeight() / 2;
        // The level is min(width, height) / 3 / 2 in integer steps; a 600x400 picture, for
        // example, gives 400 / 3 = 133 and then 66.
        assertEquals(Math.min(blended.getWidth(), blended.getHeight()) / 3 / 2, level);
        assertEquals(0, Color.alpha(blended.getPixel(0, mid)));
        // Alpha rises in a straight line from 0 at the edge to 255 at level pixels in; with level
        // 66, column 33 gives 255 * 33 / 66 = 127.
        assertEquals(255 * (level / 2) / level, Color.alpha(blended.getPixel(level / 2, mid)));
        assertEquals(RED, blended.getPixel(blended.getWidth() / 2, mid));

        // Before a touch on the picture the bar only tells what to do.
        SeekBar bar = BlenderActivity.opacitySeekBar;
        // Before any touch, a change of the bar only shows the toast and turns the bar off;
        // assertSame shows the bitmap was not replaced.
        bar.setProgress(10);
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
        assertFalse(bar.isEnabled());
        assertSame(blended, shown(BlenderActivity.displayImage));
        // A change back to 0 also shows the toast and does not reblend.
        bar.setProgress(0);
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
        assertSame(blended, shown(BlenderActivity.displayImage));

        // A touch moves the picture and makes it the blend source.
        float[] before = values(BlenderActivity.displayImage.getImageMatrix());
        // The drag moves the picture by exactly (20, 10) and enables the bar.
        drag(a.frameLayout, 100, 100, 20, 10);
        float[] after = values(BlenderActivity.displayImage.getImageMatrix());
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 10, after[Matrix.MTRANS_Y], 0.01f);
        assertTrue(bar.isEnabled());
        // Progress 4 makes the ramp 4 px wide: column 0 has alpha 0, column 1 has 255 / 4 = 63,
        // and column 4 is fully opaque, while the width stays the same.
        bar.setProgress(4);
        Bitmap reblended = shown(BlenderActivity.displayImage);
        assertEquals(blended.getWidth(), reblended.getWidth());
        assertEquals(0, Color.alpha(reblended.getPixel(0, mid)));
        assertEquals(255 / 4, Color.alpha(reblended.getPixel(1, mid)));
        assertEquals(255, Color.alpha(reblended.getPixel(4, mid)));
        assertEquals("4", BlenderActivity.displayImage.getContentDescription());
    }

    /**
     * The border bar sets the alpha, cancel puts back the original bitmap and alpha 250, and done
     * keeps the blended bitmap; both close the panel.
     */
    @Test
    public void borderBarSetsTheAlphaCancelRestoresAndDoneKeepsTheBlend() {
        BlenderActivity a = open();
        a.findViewById(R.id.blend_btn_rel).performClick();
        BlenderActivity.borderSeekBar.setProgress(55);
        // Alpha is the bar's maximum minus its progress, so 55 gives max - 55.
        assertEquals(BlenderActivity.borderSeekBar.getMax() - 55, BlenderActivity.displayImage.getImageAlpha());
        a.cancelImage.performClick();
        assertEquals(250, BlenderActivity.displayImage.getImageAlpha());
        assertSame(AppState.previewBitmap, shown(BlenderActivity.displayImage));
        assertEquals(View.GONE, a.opacityLayout.getVisibility());

        a.findViewById(R.id.blend_btn_rel).performClick();
        Bitmap blended = shown(BlenderActivity.displayImage);
        a.doneImage.performClick();
        assertEquals(View.GONE, a.opacityLayout.getVisibility());
        assertSame(blended, shown(BlenderActivity.displayImage));
    }

    /**
     * Picks the first bundled background, then checks that tapping the button again reuses the one
     * panel.
     */
    @Test
    public void aPickedBackgroundShowsBehindTheCutOut() {
        BlenderActivity a = open();
        a.findViewById(R.id.bg_btn_rel).performClick();
        // The short idle lets the panel's fragment be added and its list filled before the test
        // reads it.
        idle(10);
        ViewGroup list = a.findViewById(R.id.compose_background_list);
        assertTrue(list.getChildCount() > 1);
        // The first bundled background is plain blue.
        list.getChildAt(0).performClick();
        // The corner that showed the checkerboard now shows the background colour, while the
        // centre stays red.
        Bitmap screen = draw(a.frameLayout);
        assertEquals(Color.rgb(66, 135, 245), screen.getPixel(2, 2));
        assertEquals(RED, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        // A second tap shows the same panel instead of adding another.
        a.findViewById(R.id.bg_btn_rel).performClick();
        idle(10);
        // Exactly one fragment is held after two taps.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        assertTrue(a.stickerFragment.isVisible());
    }

    /**
     * Stickers come back from StickerListActivity; a new sticker is placed in the middle and then
     * dragged.
     */
    @Test
    public void aStickerFromTheListIsPlacedInTheMiddleAndDragged() {
        BlenderActivity a = open();
        a.findViewById(R.id.sticker_btn_rel).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(StickerListActivity.class.getName(), request.getComponent().getClassName());
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // The picked bitmap travels through AppState.resultBitmap; the result intent stays empty.
        AppState.resultBitmap = green;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent());
        StickerView stickers = a.stickerView;
        assertEquals(1, stickers.stickers.size());
        assertSame(stickers.stickers.get(0), stickers.currentSticker);
        // addSticker moves the sticker by ((W - w) / 2, (H - h) / 2), so the view's centre falls
        // inside it.
        int cx = stickers.getWidth() / 2;
        int cy = stickers.getHeight() / 2;
        Bitmap screen = draw(a.frameLayout);
        assertEquals(Color.GREEN, screen.getPixel(cx, cy));

        // The sticker spans a quarter of the shorter side; a finger moves it 60 px right.
        int half = Math.min(stickers.getWidth(), stickers.getHeight()) / 8;
        // The drag starts inside the sticker, so StickerView takes the touch and moves the
        // sticker, not the picture under it.
        drag(a.frameLayout, cx, cy, 60, 0);
        screen = draw(a.frameLayout);
        assertEquals(Color.GREEN, screen.getPixel(cx + 60, cy));
        // A spot just inside the sticker's old left edge must show the red cut-out again, so the
        // sticker moved and was not left behind.
        assertEquals(RED, screen.getPixel(cx - half + 2, cy));
    }

    /**
     * Text returned from TypeActivity becomes the current sticker, with the given colour and font,
     * and is drawn in blue.
     */
    @Test
    public void textFromTheTypeScreenBecomesATextSticker() {
        BlenderActivity a = open();
        a.findViewById(R.id.text_btn_rel).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(TypeActivity.class.getName(), request.getComponent().getClassName());
        // The text is carried under backgroundNameKey, next to the colour and a font asset path.
        Intent typed = new Intent()
                .putExtra(AppState.backgroundNameKey, "Hi")
                .putExtra(AppState.textColorKey, Color.BLUE)
                .putExtra(AppState.textFontKey, "font/english/DejaVuSans-Bold.ttf");
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, typed);
        TextSticker text = (TextSticker) a.stickerView.currentSticker;
        assertEquals("Hi", text.text);
        assertEquals(Color.BLUE, text.textPaint.getColor());
        assertNotNull(text.textPaint.getTypeface());
        // Only the sticker view is drawn, so blue can come only from the sticker.
        Bitmap drawn = draw(a.stickerView);
        int blue = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int p = drawn.getPixel(x, y);
                // Anti-aliased edges blend colours, so the check uses thresholds and not exact
                // equality; any one strongly blue pixel is enough.
                if (Color.alpha(p) > 0 && Color.blue(p) > 200 && Color.red(p) < 60) {
                    blue++;
                }
            }
        }
        assertTrue(blue > 0);
    }

    private static Dialog saveDialog(BlenderActivity a) {
        // Opening the save dialog also locks the sticker view, so touches no longer move stickers.
        a.findViewById(R.id.next).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(a.stickerView.locked);
        return d;
    }

    private int albumSize() {
        String[] names = album.list();
        // File.list() returns null when the path is missing or is not a folder, which counts as 0.
        return names == null ? 0 : names.length;
    }

    /**
     * Save writes one picture of the frame's size into the album, shows a toast and starts
     * SaveActivity with the file's path.
     */
    @Test
    public void saveWritesTheFrameIntoTheAlbumAndOpensTheSaveScreen() {
        BlenderActivity a = open();
        // The count is taken first, so the check only needs exactly one new file.
        int saved = albumSize();
        Dialog d = saveDialog(a);
        d.findViewById(R.id.next).performClick();
        assertFalse(d.isShowing());
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        assertEquals(saved + 1, albumSize());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("savedImagePath");
        assertEquals(album.getAbsolutePath(), new File(path).getParent());
        Bitmap file = BitmapFactory.decodeFile(path);
        assertEquals(a.frameLayout.getWidth(), file.getWidth());
        int centre = file.getPixel(file.getWidth() / 2, file.getHeight() / 2);
        // Ranges are used rather than exact RED, so small colour changes in the written file still
        // pass.
        assertTrue(Color.red(centre) > 230 && Color.green(centre) < 30);

        // SaveActivity is built from the same intent and must show a bitmap of the saved size.
        SaveActivity s = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
        Bitmap shownSaved = shown((ImageView) s.findViewById(R.id.compose_saved_image));
        assertEquals(file.getWidth(), shownSaved.getWidth());
        assertEquals(file.getHeight(), shownSaved.getHeight());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStays() throws Exception {
        BlenderActivity a = open();
        // A file stands where the album folder would be.
        album.getParentFile().mkdirs();
        // createNewFile returns true only if nothing stood at that path, so the album folder
        // cannot be made there.
        assertTrue(album.createNewFile());
        Dialog d = saveDialog(a);
        d.findViewById(R.id.next).performClick();
        assertFalse(d.isShowing());
        // After a failed write the dialog closes and the toast shows, but nothing starts and the
        // activity stays open.
        assertEquals("Storage is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    /**
     * "Not now" closes the dialog and stays on the screen; "exit" finishes the activity without
     * writing.
     */
    @Test
    public void notNowKeepsTheScreenAndExitLeavesIt() {
        BlenderActivity a = open();
        int saved = albumSize();
        Dialog d = saveDialog(a);
        d.findViewById(R.id.notnow).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The dialog can be opened again after "not now".
        d = saveDialog(a);
        d.findViewById(R.id.exit).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
        // Leaving through exit adds no file to the album.
        assertEquals(saved, albumSize());
    }

    @Test
    public void backClearsTheCutOutAndLeaves() {
        // Back clears the shared cut-out before the activity finishes.
        BlenderActivity a = open();
        a.findViewById(R.id.back).performClick();
        assertNull(AppState.previewBitmap);
        assertTrue(a.isFinishing());
    }
}
