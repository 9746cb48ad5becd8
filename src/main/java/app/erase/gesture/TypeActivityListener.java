/*
 * Colour-picker selection listener for TypeActivity whose onColorSelected is empty, so only the
 * picker's OK callback changes the text colour.
 */
package app.erase.gesture;

import com.flask.colorpicker.OnColorSelectedListener;
import com.selbenor.autobackground.backgroundchager.TypeActivity;

public class TypeActivityListener implements OnColorSelectedListener {

    public final TypeActivity activity;

    public TypeActivityListener(TypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {

    }
}
