package com.selbenor.autobackground.backgroundchager.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A picture placed over the photo. Its matrix maps the sticker's own box (0, 0, width, height)
 * onto the StickerView.
 */
public abstract class Sticker {

    public Matrix matrix = new Matrix();

    public abstract int width();

    public abstract int height();

    public abstract void draw(Canvas canvas);

    /**
     * Whether the view point (x, y) falls inside the sticker's box.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero cannot be inverted, so such a sticker is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        // Edges count as inside. For example, (40, 0) in a 40x40 box is a hit.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= width() && point[1] <= height();
    }
}
