// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

/** A horizontal slider (0..1) over a two-colour gradient that tells the picker its value. */
public abstract class AbsCustomSlider extends View {
    /** The picker this slider drives; set when it is attached. */
    public ColorPickerView colorPicker;
    protected int color = Color.WHITE;
    protected float value = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected AbsCustomSlider(Context context) {
        super(context);
    }

    /** Follows the picker's colour. */
    public void setColor(int color) {
        this.color = color;
        value = valueOf(color);
        invalidate();
    }

    protected abstract float valueOf(int color);

    protected abstract int startColor();

    protected abstract int endColor();

    protected abstract void apply(float value);

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, w, 0, startColor(), endColor(), Shader.TileMode.CLAMP));
        canvas.drawRect(0, h / 4, w, h * 3 / 4, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h / 12);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(value * w, h / 2, h / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            value = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
            invalidate();
            if (colorPicker != null) {
                apply(value);
            }
        }
        return true;
    }
}
