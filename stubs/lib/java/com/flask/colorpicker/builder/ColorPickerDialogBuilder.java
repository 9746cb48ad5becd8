// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

/**
 * Colour picker dialog builder: the caller sets these fields and assembles the dialog. The wheel
 * sits in pickerContainer, which is the dialog's view.
 */
public class ColorPickerDialogBuilder {
    public final AlertDialog.Builder alertDialogBuilder;
    public final LinearLayout pickerContainer;
    public final ColorPickerView colorPickerView;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    public LinearLayout colorPreview;
    /** Lightness slider, alpha slider, text entry and preview flags; all off. */
    public boolean isLightnessSliderEnabled;
    public boolean isAlphaSliderEnabled;
    public boolean isColorEditEnabled;
    public boolean isPreviewEnabled;
    /** How many preview swatches at most. */
    public int pickerCount;
    /** The starting colours; the caller fills them. */
    public final Integer[] initialColor = new Integer[5];

    public ColorPickerDialogBuilder(Context context) {
        alertDialogBuilder = new AlertDialog.Builder(context);
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        pickerContainer.setPadding(pad, pad, pad, 0);
        colorPickerView = new ColorPickerView(context);
        pickerContainer.addView(colorPickerView, new LinearLayout.LayoutParams(-1, -2));
        alertDialogBuilder.setView(pickerContainer);
        pickerCount = initialColor.length;
    }

    /** A dimension resource in pixels. */
    public static int getDimensionAsPx(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /** The selected starting colour: the entry at getStartOffset(colors), white if none. */
    public int getStartColor(Integer[] colors) {
        Integer color = colors[getStartOffset(colors)];
        return color == null ? -1 : color;
    }

    /** The selected index: the last set entry before the first empty one (0 if none is set). */
    public Integer getStartOffset(Integer[] colors) {
        int index = 0;
        while (index + 1 < colors.length && colors[index + 1] != null && colors[index] != null) {
            index++;
        }
        return index;
    }
}
