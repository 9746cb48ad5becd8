// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

/** Alpha slider: from clear to the opaque colour. */
public class AlphaSlider extends AbsCustomSlider {
    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    protected float valueOf(int color) {
        return Color.alpha(color) / 255f;
    }

    @Override
    protected int startColor() {
        return color & 0xFFFFFF;
    }

    @Override
    protected int endColor() {
        return color | 0xFF000000;
    }

    @Override
    protected void apply(float value) {
        colorPicker.setAlphaValue(value);
    }
}
