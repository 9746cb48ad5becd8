/*
 * Drags the picture with one finger. A down rebuilds the blend source from AppState.previewBitmap,
 * scaled to the bitmap now shown, and enables the opacity bar. It then copies the current image
 * matrix and switches the view to MATRIX. A move sets the matrix to that copy, shifted by the
 * finger's offset from the down point.
 */
package com.bgeditor.app.core.touch;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selbenor.autobackground.backgroundchager.BlenderActivity;

import app.erase.gesture.AppState;

/**
 * Blend mode's touch on the picture: a finger moves it. The touch also makes the unblended
 * picture, at the size shown, the blend source (BlenderActivity.sourceBitmap) and enables the
 * opacity bar, which re-blends that source.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private final Matrix savedMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private final PointF startPoint = new PointF();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                // The last argument, false, turns off filtering, and this scaled source is made
                // again on every down.
                BlenderActivity.sourceBitmap = Bitmap.createScaledBitmap(AppState.previewBitmap, shown.getWidth(), shown.getHeight(), false);
                BlenderActivity.opacitySeekBar.setEnabled(true);
                savedMatrix.set(imageView.getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                // The current matrix is saved before the switch to MATRIX and set again just
                // after, so the picture stays where it was instead of jumping.
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                imageView.setImageMatrix(savedMatrix);
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(savedMatrix);
                // The offset runs from the down point, not the last move, so it is applied to
                // savedMatrix each time; for example, down at (100,200) and a move to (130,190)
                // shift the picture by (30,-10).
                matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                imageView.setImageMatrix(matrix);
                break;
            default:
                break;
        }
        // Returning true for the down is what makes the later move events arrive.
        return true;
    }
}
