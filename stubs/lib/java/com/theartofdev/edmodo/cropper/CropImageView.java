// Stand-in for the image cropper library: a picture with a crop window the user moves and resizes.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the bitmap fitted and centred, with a crop window (kept in bitmap pixels; at first the whole
 * picture). Dragging inside moves the window, near a corner or an edge resizes it freely.
 * getCroppedImage returns the pixels under the window.
 */
public class CropImageView extends View {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT = 2;
    private static final int TOP = 4;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 16;

    private Bitmap bitmap;
    private final RectF window = new RectF();
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private int dragging = NONE;
    private float lastX;
    private float lastY;
    private final float touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub reads none of the cropper's XML attributes, such as guidelines, crop shape or
     * aspect ratio, unlike the library, which applies them from the layout.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = 24 * context.getResources().getDisplayMetrics().density;
    }

    /** The app only turns the fixed ratio off, which is how this window always resizes. */
    public void setFixedAspectRatio(boolean fixed) {
    }

    /** Shows the bitmap with the crop window over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        fit();
        invalidate();
    }

    /** The pixels of the bitmap under the crop window, or null without a bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.min(bitmap.getWidth() - 1, Math.round(window.left)));
        int top = Math.max(0, Math.min(bitmap.getHeight() - 1, Math.round(window.top)));
        int right = Math.max(left + 1, Math.min(bitmap.getWidth(), Math.round(window.right)));
        int bottom = Math.max(top + 1, Math.min(bitmap.getHeight(), Math.round(window.bottom)));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2f;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        float l = offsetX + window.left * scale;
        float t = offsetY + window.top * scale;
        float r = offsetX + window.right * scale;
        float b = offsetY + window.bottom * scale;
        float imageRight = offsetX + bitmap.getWidth() * scale;
        float imageBottom = offsetY + bitmap.getHeight() * scale;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(offsetX, offsetY, imageRight, t, paint);
        canvas.drawRect(offsetX, b, imageRight, imageBottom, paint);
        canvas.drawRect(offsetX, t, l, b, paint);
        canvas.drawRect(r, t, imageRight, b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(touchSlop / 12);
        canvas.drawRect(l, t, r, b, paint);
        paint.setStrokeWidth(touchSlop / 4);
        float arm = touchSlop;
        for (float[] c : new float[][]{{l, t, 1, 1}, {r, t, -1, 1}, {l, b, 1, -1}, {r, b, -1, -1}}) {
            canvas.drawLine(c[0], c[1], c[0] + c[2] * arm, c[1], paint);
            canvas.drawLine(c[0], c[1], c[0], c[1] + c[3] * arm, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = grab(x, y);
                lastX = x;
                lastY = y;
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragging != NONE) {
                    drag((x - lastX) / scale, (y - lastY) / scale);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** What a touch at (x, y) in view pixels takes hold of. */
    private int grab(float x, float y) {
        float l = offsetX + window.left * scale;
        float t = offsetY + window.top * scale;
        float r = offsetX + window.right * scale;
        float b = offsetY + window.bottom * scale;
        if (x < l - touchSlop || x > r + touchSlop || y < t - touchSlop || y > b + touchSlop) {
            return NONE;
        }
        int sides = 0;
        if (Math.abs(x - l) <= touchSlop) {
            sides |= LEFT;
        } else if (Math.abs(x - r) <= touchSlop) {
            sides |= RIGHT;
        }
        if (Math.abs(y - t) <= touchSlop) {
            sides |= TOP;
        } else if (Math.abs(y - b) <= touchSlop) {
            sides |= BOTTOM;
        }
        if (sides != 0) {
            return sides;
        }
        return x > l && x < r && y > t && y < b ? MOVE : NONE;
    }

    /** Applies a drag of (dx, dy) bitmap pixels to the part held. */
    private void drag(float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (dragging == MOVE) {
            dx = Math.max(-window.left, Math.min(width - window.right, dx));
            dy = Math.max(-window.top, Math.min(height - window.bottom, dy));
            window.offset(dx, dy);
            return;
        }
        float min = Math.min(Math.min(width, height), 2 * touchSlop / scale);
        if ((dragging & LEFT) != 0) {
            window.left = Math.max(0, Math.min(window.right - min, window.left + dx));
        }
        if ((dragging & RIGHT) != 0) {
            window.right = Math.min(width, Math.max(window.left + min, window.right + dx));
        }
        if ((dragging & TOP) != 0) {
            window.top = Math.max(0, Math.min(window.bottom - min, window.top + dy));
        }
        if ((dragging & BOTTOM) != 0) {
            window.bottom = Math.min(height, Math.max(window.top + min, window.bottom + dy));
        }
    }
}
