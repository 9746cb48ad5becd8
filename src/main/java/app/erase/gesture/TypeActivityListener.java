package app.erase.gesture;

import com.selbenor.autobackground.backgroundchager.TypeActivity;

/**
 * Color callback whose body does nothing.
 */
public class TypeActivityListener implements c.d.a.f {

    public final TypeActivity activity;

    public TypeActivityListener(TypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int color) {

    }
}
