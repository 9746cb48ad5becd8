// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** The dialog's OK button: hands the picker's chosen colour to the listener. */
public class PositiveButtonClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialogBuilder builder;
    public final ColorPickerClickListener listener;

    public PositiveButtonClickListener(ColorPickerDialogBuilder builder, ColorPickerClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, builder.colorPickerView.getSelectedColor(), builder.colorPickerView.initialColors);
    }
}
