// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker;

/** Told when the picker's colour changes. */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
