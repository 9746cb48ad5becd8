/*
 * Draws a magnifier-style brush preview in the top corner of the screen, made of a tile bitmap
 * taken from EraseActivity, a filled disc, a brush outline and the scaled circle1 overlay. When
 * flipped is true the preview sits at the left edge, and otherwise at the right edge. Nothing is
 * drawn until visible is true and fillPaint is non-null. Callers control the preview through its
 * public fields, and the constructor fixes only the screen width and the overlay size.
 */
package app.erase.gesture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

/*
 * Custom view class for the brush overlay
 */
public class BrushCursorView extends AppCompatImageView {

    public Paint borderPaint;
    public Bitmap cursorBitmap;
    /**
     * isSquare draws a square brush outline instead of a circle, and flipped moves the preview
     * from the right corner to the left corner.
     */
    public boolean isSquare = false, visible = false, flipped = false;
    public Paint fillPaint = null;
    /**
     * bitmapSize is the 150 dp side of the preview and halfSize is the 75 dp offset to its centre.
     */
    public int bitmapSize, halfSize;
    /**
     * radius is half the width of the brush outline, which is drawn around the preview centre.
     */
    public int viewWidth,  radius;

    public BrushCursorView(Context context) {
        super(context);
        //Get size of screen
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        viewWidth = displaymetrics.widthPixels;

        bitmapSize = BitmapUtils.dpToPx(context, 150);
        halfSize = BitmapUtils.dpToPx(context, 75);
        cursorBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.circle1);
        // The overlay is scaled to exactly bitmapSize square, so it covers the tile that is drawn
        // at the same origin.
        cursorBitmap = Bitmap.createScaledBitmap(cursorBitmap, bitmapSize, bitmapSize, true);

    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Just draw if in visible mode
        if(visible && fillPaint != null){
            if(flipped){
                // The layers are drawn in order (tile, fill, outline, overlay), so each later
                // layer stays on top; EraseActivity.tileBitmap must be non-null at this point.
                canvas.drawBitmap(EraseActivity.tileBitmap, 0, 0, null);
                canvas.drawCircle(halfSize, halfSize, halfSize, fillPaint);
                if(isSquare)canvas.drawRect(halfSize-radius, halfSize-radius, halfSize+radius, halfSize+radius, borderPaint);
                else canvas.drawCircle(halfSize, halfSize, radius, borderPaint);
                canvas.drawBitmap(cursorBitmap, 0, 0, null);
            }else {
                // For example, on a 1080 px wide screen at 3x density, bitmapSize is 450, so the
                // preview starts at x = 630 and its centre is at 1080 - 225 = 855.
                canvas.drawBitmap(EraseActivity.tileBitmap, viewWidth - bitmapSize, 0, null);
                canvas.drawCircle(viewWidth - halfSize, halfSize, halfSize, fillPaint);
                if(isSquare)canvas.drawRect(viewWidth - halfSize-radius, halfSize-radius, viewWidth - halfSize+radius, halfSize+radius, borderPaint);
                else canvas.drawCircle(viewWidth - halfSize, halfSize, radius, borderPaint);
                canvas.drawBitmap(cursorBitmap, viewWidth - bitmapSize , 0, null);
            }
        }
    }

}
