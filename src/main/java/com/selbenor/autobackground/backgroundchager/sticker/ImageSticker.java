package com.selbenor.autobackground.backgroundchager.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker that shows a drawable at its natural size, moved and scaled by the matrix.
 */
public class ImageSticker extends Sticker {

    public Drawable drawable;

    public ImageSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int width() {
        // Drawables without a natural size, such as plain colours, report -1 here.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int height() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Bounds are set on every draw, because a drawable draws into whatever bounds it last had.
        drawable.setBounds(0, 0, width(), height());
        drawable.draw(canvas);
        canvas.restore();
    }
}
