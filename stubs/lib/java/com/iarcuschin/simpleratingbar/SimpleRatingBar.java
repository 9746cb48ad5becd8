// Stand-in for the simple rating bar library: five drawn stars; a tap sets the rating.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars in a row. Touching sets the rating to the star under the finger (whole stars); when
 * the finger lifts the listener gets (bar, rating, true).
 */
public class SimpleRatingBar extends View {
    private static final int STARS = 5;

    /** Told when the user sets the rating. */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar bar, float rating, boolean fromUser);
    }

    private OnRatingBarChangeListener listener;
    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    /**
     * This stub reads none of the srb_ XML attributes, so the star count, colours and step size
     * stay fixed, unlike the library, which takes them from the layout.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(side * STARS, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        float radius = Math.min(cell, getHeight()) * 0.45f;
        float cy = getHeight() / 2f;
        for (int k = 0; k < STARS; k++) {
            float cx = cell * k + cell / 2f;
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 2 + p * Math.PI / 5;
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (Math.cos(angle) * r);
                float y = cy - (float) (Math.sin(angle) * r);
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(k < rating ? 0xFFFFC107 : Color.TRANSPARENT);
            canvas.drawPath(star, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.08f);
            paint.setColor(0xFFFFA000);
            canvas.drawPath(star, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() <= 0) {
            return false;
        }
        float cell = getWidth() / (float) STARS;
        rating = Math.max(1, Math.min(STARS, (int) Math.ceil(event.getX() / cell)));
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onRatingChanged(this, rating, true);
        }
        return true;
    }
}
