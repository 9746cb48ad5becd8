// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker.renderer;

import com.flask.colorpicker.ColorPickerView;

public final class ColorWheelRendererBuilder {
    private ColorWheelRendererBuilder() {
    }

    /** The colour wheel renderer for a wheel type. */
    public static ColorWheelRenderer getRenderer(ColorPickerView.WHEEL_TYPE type) {
        // The type is ignored here; the library returns a flower or circle renderer by type.
        return new ColorWheelRenderer();
    }
}
