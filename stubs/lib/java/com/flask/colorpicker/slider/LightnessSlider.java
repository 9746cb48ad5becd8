// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

/** Lightness slider: from black to the colour at full lightness. */
public class LightnessSlider extends AbsCustomSlider {
    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    protected float valueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    @Override
    protected int startColor() {
        return Color.BLACK;
    }

    @Override
    protected int endColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 1f;
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void apply(float value) {
        colorPicker.setLightness(value);
    }
}
