package com.selbenor.autobackground.backgroundchager.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker that writes text in a 240x80dp box over its background drawable, which is stretched
 * to the box. resizeText() picks the largest text size, between 6sp and 40sp, at which the text
 * fits the box.
 */
public class TextSticker extends ImageSticker {

    public String text;
    public TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public StaticLayout textLayout;
    public final float minTextSize;
    public final float maxTextSize;
    public final int boxWidth;
    public final int boxHeight;

    public TextSticker(Context context) {
        // Starts without a drawable. setDrawable must run before draw, because ImageSticker.draw
        // uses the drawable.
        super(null);
        // The box and text limits are fixed in pixels for the density at construction. For
        // example, 240dp at density 3 is 720 px.
        boxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, context.getResources().getDisplayMetrics());
        boxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics());
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, context.getResources().getDisplayMetrics());
        textPaint.setTextSize(maxTextSize);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int width() {
        return boxWidth;
    }

    @Override
    public int height() {
        return boxHeight;
    }

    public void resizeText() {
        float size = maxTextSize;
        textLayout = buildLayout(size);
        // Shrinks 1 px at a time from the max until the text fits the box height. At the min it
        // may still overflow.
        while (textLayout.getHeight() > height() && size > minTextSize) {
            // Clamped so the last step lands exactly on the min. For example, with a min of 18,
            // 18.5 becomes 18.
            size = Math.max(minTextSize, size - 1);
            textLayout = buildLayout(size);
        }
    }

    private StaticLayout buildLayout(float size) {
        // This also leaves textPaint at this size, which the returned layout goes on using.
        textPaint.setTextSize(size);
        // The constructor, not StaticLayout.Builder (API 23), so the sticker works from minSdk 21.
        return new StaticLayout(text, textPaint, width(), alignment, 1f, 0f, true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The layout is built lazily and then cached. After changing the text, call resizeText, or
        // the old layout is drawn.
        if (textLayout == null) {
            resizeText();
        }
        canvas.save();
        canvas.concat(matrix);
        // The text block is centred vertically in the box.
        canvas.translate(0, (height() - textLayout.getHeight()) / 2f);
        textLayout.draw(canvas);
        canvas.restore();
    }
}
