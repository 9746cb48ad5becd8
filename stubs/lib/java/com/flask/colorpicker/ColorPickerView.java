// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;

import java.util.ArrayList;

/**
 * The colour wheel view. A tap picks the colour under it: it becomes the selection (entry
 * colorSelection of initialColors) and the listeners are told. Sliders, a hex text field and a
 * swatch row (colorPreview) follow the
 * selection when they are attached.
 */
public class ColorPickerView extends View {
    /** Wheel types. */
    public enum WHEEL_TYPE {
        /**
         * The stub offers only FLOWER, while the library's enum also has CIRCLE, so code that asks
         * for a circle wheel has no constant to use here.
         */
        FLOWER
    }

    public final ArrayList<OnColorSelectedListener> colorSelectedListeners = new ArrayList<>();
    /** The picker's colours; entry colorSelection is the selected one. */
    public Integer[] initialColors;
    public int colorSelection;
    /** Swatch row of the colours, or null. */
    public LinearLayout colorPreview;

    private ColorWheelRenderer renderer = new ColorWheelRenderer();
    private int density = 10;
    private float hue;
    private float saturation;
    private float lightness = 1f;
    private float alpha = 1f;
    private Bitmap wheel;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private EditText colorEdit;
    private boolean writingEdit;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        layoutWheel();
    }

    /** Number of rings of the wheel. */
    public void setDensity(int density) {
        this.density = density;
        layoutWheel();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.colorPicker = this;
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.colorPicker = this;
    }

    /** Shows the colour as hex text; typing a valid colour there selects it. */
    public void setColorEdit(EditText edit) {
        colorEdit = edit;
        edit.setVisibility(View.VISIBLE);
        writeEdit();
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (writingEdit) {
                    return;
                }
                int color;
                try {
                    color = Color.parseColor(s.toString());
                } catch (IllegalArgumentException e) {
                    return;
                }
                setColor(color);
                changed(false);
            }
        });
    }

    /** Sets the selected colour; with updateViews the attached sliders, text and swatches follow. */
    public void setColor(int color, boolean updateViews) {
        setColor(color);
        if (updateViews) {
            updateViews(true);
        }
    }

    /** The selected colour. */
    public int getSelectedColor() {
        return Color.HSVToColor(Math.round(alpha * 255), new float[]{hue, saturation, lightness});
    }

    /** Called by the lightness slider (0..1). */
    public void setLightness(float value) {
        lightness = value;
        wheel = null;
        changed(true);
    }

    /** Called by the alpha slider (0..1). */
    public void setAlphaValue(float value) {
        alpha = value;
        wheel = null;
        changed(true);
    }

    /** Selects colour number index of initialColors (a swatch tap). */
    void selectIndex(int index) {
        if (initialColors == null || index < 0 || index >= initialColors.length) {
            return;
        }
        colorSelection = index;
        if (initialColors[index] != null) {
            setColor(initialColors[index]);
        }
        if (colorPreview != null) {
            for (int k = 0; k < colorPreview.getChildCount(); k++) {
                colorPreview.getChildAt(k).setBackgroundColor(k == index ? -1 : 0);
            }
        }
        changed(true);
    }

    private void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        lightness = hsv[2];
        alpha = Color.alpha(color) / 255f;
        wheel = null;
        store();
        invalidate();
    }

    private void store() {
        if (initialColors != null && colorSelection >= 0 && colorSelection < initialColors.length) {
            initialColors[colorSelection] = getSelectedColor();
        }
    }

    private void changed(boolean writeText) {
        store();
        invalidate();
        updateViews(writeText);
        int color = getSelectedColor();
        for (OnColorSelectedListener listener : colorSelectedListeners) {
            listener.onColorSelected(color);
        }
    }

    private void updateViews(boolean writeText) {
        int color = getSelectedColor();
        if (lightnessSlider != null) {
            lightnessSlider.setColor(color);
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(color);
        }
        if (writeText) {
            writeEdit();
        }
        if (colorPreview != null && colorSelection < colorPreview.getChildCount()) {
            View swatch = colorPreview.getChildAt(colorSelection).findViewById(R.id.image_preview);
            if (swatch instanceof ImageView) {
                ((ImageView) swatch).setImageDrawable(new ColorDrawable(color));
            }
        }
    }

    private void writeEdit() {
        if (colorEdit != null) {
            writingEdit = true;
            colorEdit.setText(Utils.getHexString(getSelectedColor(), alphaSlider != null));
            writingEdit = false;
        }
    }

    private void layoutWheel() {
        int size = Math.min(getWidth(), getHeight());
        renderer.layout(Math.max(0, size), density);
        wheel = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A square as wide as allowed (300 dp when unbounded), no higher than allowed.
        int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (300 * getResources().getDisplayMetrics().density)
                : MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWheel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wheel == null) {
            wheel = renderer.draw(lightness, alpha);
        }
        if (wheel == null) {
            return;
        }
        canvas.drawBitmap(wheel, 0, 0, null);
        float[] centre = renderer.centreOf(hue, saturation);
        float radius = wheel.getWidth() / (4f * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 3);
        paint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(centre[0], centre[1], radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            // The pixel under the finger: the same point the wheel's pixel was coloured from.
            float[] cell = renderer.colorAt((float) Math.floor(event.getX()) + 0.5f, (float) Math.floor(event.getY()) + 0.5f);
            if (cell != null && (cell[0] != hue || cell[1] != saturation)) {
                hue = cell[0];
                saturation = cell[1];
                // The stub calls the OnColorSelectedListeners on every down or move step that
                // lands on a new cell. The library reports moves to its separate colour-changed
                // listeners and calls onColorSelected only when the finger lifts.
                changed(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
