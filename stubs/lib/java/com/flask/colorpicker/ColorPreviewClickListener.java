// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker;

import android.view.View;

/** A tap on a preview swatch (its tag holds its index) selects that colour in the picker. */
public class ColorPreviewClickListener implements View.OnClickListener {
    public final ColorPickerView picker;

    public ColorPreviewClickListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            picker.selectIndex((Integer) tag);
        }
    }
}
