// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Told when OK is pressed: the chosen colour and all the picker's colours. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int color, Integer[] allColors);
}
