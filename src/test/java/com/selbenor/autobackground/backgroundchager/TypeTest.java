/*
 * Tests the text screen: a text field mirrored into a sample view, a font grid built from the
 * "font/english" assets, and a colour button that opens an AlertDialog holding a ColorPickerView
 * wheel. Done finishes with RESULT_OK and puts text, colour and font path under the AppState keys
 * that the mosaic screen reads; close finishes with RESULT_CANCELED. Colours are picked by real
 * touch events on the wheel, found by walking the dialog's view tree.
 */
package com.selbenor.autobackground.backgroundchager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import app.erase.gesture.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text screen: typing, font, colour picker, done and close. */
@RunWith(RobolectricTestRunner.class)
public class TypeTest {

    private static void idle() {
        // Each call moves the main looper clock forward by 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opened the way the compose screen's text button opens it. */
    private static TypeActivity open() {
        TypeActivity a = Robolectric.buildActivity(TypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class)).setup().get();
        idle();
        return a;
    }

    /** Opens the colour dialog and taps its wheel at (fx, fy) of its size; returns the dialog. */
    private static AlertDialog tapWheel(TypeActivity a, float fx, float fy) {
        a.colorButton.performClick();
        idle();
        // The colour button is expected to show an AlertDialog, which is why the cast holds.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View wheel = find(dialog.getWindow().getDecorView());
        // A laid-out wheel is needed so the fractions map to real points.
        assertTrue(wheel.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // fx and fy are fractions of the wheel's size; for a 400 px wide wheel, fx 0.97 gives x =
        // 388.
        float x = wheel.getWidth() * fx, y = wheel.getHeight() * fy;
        // A down and an up at the same point, with no move, act as a single tap on the wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        return dialog;
    }

    private static View find(View v) {
        // Depth-first search that returns the first ColorPickerView found, or null when the tree
        // holds none.
        if (v instanceof com.flask.colorpicker.ColorPickerView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void typedTextFontAndWheelColourAreShownAndReturnedOnDone() throws Exception {
        TypeActivity a = open();
        a.textInput.setText("Hello");
        assertEquals("Hello", a.sampleText.getText().toString());
        a.textInput.setText("");
        // An empty field puts the placeholder "Sample" back into the sample view.
        assertEquals("Sample", a.sampleText.getText().toString());
        a.textInput.setText("  Good day ");
        // The sample view keeps surrounding spaces; only the result returned on done is trimmed.
        assertEquals("  Good day ", a.sampleText.getText().toString());

        String font = "font/english/" + a.getAssets().list("font/english")[1];
        GridView grid = a.styleGrid;
        assertEquals(a.getAssets().list("font/english").length, grid.getCount());
        android.graphics.Typeface before = a.sampleText.getTypeface();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The sample view's tag holds the chosen font's asset path, and that is what done returns.
        assertEquals(font, a.sampleText.getTag());
        assertNotEquals(before, a.sampleText.getTypeface());

        // Right edge of the wheel, on its horizontal axis: hue 0, full saturation, i.e. red.
        AlertDialog dialog = tapWheel(a, 0.97f, 0.5f);
        // Touching the wheel alone does not change the sample; the colour is applied only when the
        // positive button is pressed.
        assertEquals(Color.BLACK, a.sampleText.getCurrentTextColor());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int colour = a.sampleText.getCurrentTextColor();
        assertEquals(255, Color.red(colour));
        // The tap lands near the edge, not on it, so green and blue are only required to stay
        // below 60.
        assertTrue(Color.green(colour) < 60 && Color.blue(colour) < 60);

        a.doneButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The typed "  Good day " comes back trimmed.
        assertEquals("Good day", result.getStringExtra(AppState.backgroundNameKey));
        assertEquals(colour, result.getIntExtra(AppState.textColorKey, 0));
        assertEquals(font, result.getStringExtra(AppState.textFontKey));
    }

    @Test
    public void cancelKeepsColourCloseLeavesAndUntouchedDoneReturnsDefaults() {
        TypeActivity a = open();
        // The negative button discards the colour tapped on the left side of the wheel.
        tapWheel(a, 0.03f, 0.5f).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Color.BLACK, a.sampleText.getCurrentTextColor());
        a.closeButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        // A second, untouched activity shows the default result: "Sample", black, and an empty
        // font path.
        TypeActivity b = open();
        b.doneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        Intent result = shadowOf(b).getResultIntent();
        assertEquals("Sample", result.getStringExtra(AppState.backgroundNameKey));
        assertEquals(Color.BLACK, result.getIntExtra(AppState.textColorKey, 0));
        assertEquals("", result.getStringExtra(AppState.textFontKey));
    }
}
