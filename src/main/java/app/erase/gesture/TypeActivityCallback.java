package app.erase.gesture;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.selbenor.autobackground.backgroundchager.TypeActivity;

/**
 * The picker's OK listener: colours the sample text with the chosen colour.
 */
public class TypeActivityCallback implements ColorPickerClickListener {

    public final TypeActivity activity;

    public TypeActivityCallback(TypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
        activity.sampleText.setTextColor(color);
    }
}
