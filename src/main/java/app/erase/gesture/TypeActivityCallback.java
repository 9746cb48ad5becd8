package app.erase.gesture;

import com.selbenor.autobackground.backgroundchager.TypeActivity;

/**
 * Holds the type activity for a callback.
 */
public class TypeActivityCallback implements c.d.a.k.a_2 {

    public final TypeActivity activity;

    public TypeActivityCallback(TypeActivity activity) {
        this.activity = activity;
    }
}
