package com.selbenor.autobackground.backgroundchager.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stickers over the picture, each with its matrix; a finger drags the touched sticker.
 * A touch that hits no sticker, or any touch while locked, passes to the views beneath.
 */
public class StickerView extends View {

    public List<Sticker> stickers = new ArrayList<>();
    public Sticker currentSticker;
    public boolean locked;
    private float lastX;
    private float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Centres the sticker in the view and makes it the current one.
     */
    public void addSticker(Sticker sticker) {
        // Uses the current view size. Before layout the size is 0, so a 40x40 sticker lands at
        // (-20, -20).
        sticker.matrix.postTranslate((getWidth() - sticker.width()) / 2f, (getHeight() - sticker.height()) / 2f);
        currentSticker = sticker;
        // Added last, so it is drawn on top and hit first.
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false lets the whole touch fall through to the views beneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker touched = null;
                // The topmost sticker under the finger is the one drawn last.
                for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        touched = stickers.get(i);
                    }
                }
                if (touched == null) {
                    // A down that misses returns false, so no later events of this gesture arrive
                    // here.
                    return false;
                }
                currentSticker = touched;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no current sticker is passed on.
                if (currentSticker == null) {
                    return false;
                }
                // Moves by the step since the previous event, so the steps add up to the full
                // drag.
                currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                invalidate();
                break;
            default:
                break;
        }
        // Recorded for every handled event, including the down, so the first move is measured from
        // the down point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
