package app.erase.gesture;

import android.content.DialogInterface;

import com.selbenor.autobackground.backgroundchager.TypeActivity;

/**
 * The picker's OK listener: colours the sample text with the chosen colour.
 */
public class TypeActivityCallback implements c.d.a.k.a_2 {

    public final TypeActivity activity;

    public TypeActivityCallback(TypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(DialogInterface dialog, int color, Integer[] allColors) {
        activity.sampleText.setTextColor(color);
    }
}
