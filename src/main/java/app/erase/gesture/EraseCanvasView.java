package app.erase.gesture;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.selbenor.autobackground.backgroundchager.EraseActivity;
import com.selbenor.autobackground.backgroundchager.R;

import java.util.ArrayList;

/**
 * The erase screen's editing view. It edits a working copy of the picture set with setImageBitmap:
 * mode 0 zoom (no editing), 1 erase, 2 auto, 3 lasso, 4 restore. Touches arrive in the view's own
 * pixels; the image matrix maps them to the picture's pixels, and the mainLayout zoom passed to
 * updateScale keeps brush and offset the same size on screen.
 */
public class EraseCanvasView extends AppCompatImageView {

    /**
     * Told the undo and redo counts after every change.
     */
    public interface ButtonStateListener {
        void updateUndoButton(boolean enabled, int undoStep);

        void updateRedoButton(boolean enabled, int redoStep);
    }

    /**
     * Told the steps of an edit; 5 means a lasso path is closed and waits for setCutMode.
     */
    public interface ProgressListener {
        void onProgressStep(int step);
    }

    /**
     * The picture as it was before the last auto step; a new threshold re-runs that step from it.
     */
    public static Bitmap sourceImage;

    /**
     * The picture undo and redo rebuild from. image is the working copy shown and drawn on.
     */
    public Bitmap baseBitmap;
    public Bitmap image;
    /**
     * Steps are applied in order. Entries after historyIndex are redo steps.
     */
    public ArrayList<Step> history = new ArrayList<>();
    /**
     * -1 means no step is applied, so image equals baseBitmap.
     */
    public int historyIndex = -1;
    /**
     * True while the last step is an auto tap that a new threshold may re-run.
     */
    public boolean isModified = false;
    public boolean isProcessing = false;
    public boolean circleMode = true;
    public boolean needsRedraw = true;
    public ProgressDialog progressDialog;
    public ButtonStateListener buttonStateListener;
    private ProgressListener progressListener;

    private int mode = 0;
    private boolean transformEnabled = true;
    /**
     * Brush radius in screen pixels. pictureScale() turns it into picture pixels.
     */
    private int radius = 20;
    private int offset = 0;
    /**
     * Largest allowed difference per 8-bit channel for an auto tap.
     */
    private int threshold = 30;
    private float scale = 1.0f;
    private BrushCursorView shaderView;

    private Path strokePath;
    private Path lassoPath;
    private Path brushShape;
    private Step stroke;
    private boolean touching = false;
    private float touchX, touchY;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraseCanvasView(Context context) {
        super(context);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.RED);
    }

    /**
     * One finished stroke, tap or cut, in the picture's pixels.
     */
    public static class Step {
        public final int mode;
        public Path path;
        public float width;
        public boolean square;
        public int x, y, threshold;
        public boolean inside;

        public Step(int mode) {
            this.mode = mode;
        }
    }

    /**
     * The picture to edit: kept as baseBitmap, and a working copy is drawn. The history is left
     * alone, so undo and redo can set the base again and rebuild from it.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Copies are mutable, as a Canvas needs. Drawing never touches the caller's bitmap.
        baseBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        image = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        super.setImageBitmap(image);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Switching mode drops a pending lasso, so setCutMode does nothing until a new path is
        // closed.
        lassoPath = null;
    }

    /**
     * Whether a touch on the view edits the picture; off, touches pass on to mainLayout.
     */
    public void setTransformEnabled(boolean enabled) {
        transformEnabled = enabled;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        needsRedraw = true;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void updateScale(float scale) {
        this.scale = scale;
        needsRedraw = true;
    }

    public void setShaderView(BrushCursorView view) {
        shaderView = view;
    }

    public void setUndoRedoListener(ButtonStateListener listener) {
        buttonStateListener = listener;
    }

    public void setActionListener(ProgressListener listener) {
        progressListener = listener;
    }

    public Bitmap getFinalBitmap() {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Cuts the closed lasso path: inside erases within it, otherwise everything outside it.
     */
    public void setCutMode(boolean inside) {
        // Nothing happens unless a lasso has been closed since the last mode change or cut.
        if (lassoPath == null) return;
        Step step = new Step(3);
        step.path = lassoPath;
        step.inside = inside;
        lassoPath = null;
        // Drawn on the working copy now and recorded, so updateState can replay it from
        // baseBitmap.
        apply(step, image);
        addStep(step);
        invalidate();
    }

    /**
     * Rebuilds the working copy from baseBitmap and the steps 0..historyIndex.
     */
    public void updateState() {
        // Starting from a fresh copy makes undone steps vanish from the picture.
        image = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i <= historyIndex; i++) {
            apply(history.get(i), image);
        }
        super.setImageBitmap(image);
        invalidate();
    }

    private void addStep(Step step) {
        // A new step drops every redo step. With 5 steps at index 2, steps 3 and 4 go, the new one
        // lands at 3, and the undo count becomes 4.
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        history.add(step);
        historyIndex = history.size() - 1;
        // Only an auto tap may be re-run by ThresholdTask.
        isModified = step.mode == 2;
        if (buttonStateListener != null) {
            buttonStateListener.updateUndoButton(true, historyIndex + 1);
            buttonStateListener.updateRedoButton(false, 0);
        }
    }

    private static void apply(Step step, Bitmap bitmap) {
        // An auto step works on the pixel array rather than through a Canvas.
        if (step.mode == 2) {
            clearSimilar(bitmap, step.x, step.y, step.threshold);
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        if (step.mode == 3) {
            Path cut = new Path(step.path);
            // The inverse fill type covers everything outside the path, so CLEAR erases the
            // outside.
            if (!step.inside) cut.toggleInverseFillType();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(cut, paint);
            return;
        }
        canvas.drawPath(step.path, strokePaint(step));
    }

    /**
     * Erase clears along the path; restore paints the original back through its shader.
     */
    private static Paint strokePaint(Step step) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step.width);
        paint.setStrokeCap(step.square ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
        paint.setStrokeJoin(step.square ? Paint.Join.MITER : Paint.Join.ROUND);
        if (step.mode == 4) {
            // SRC replaces colour and alpha under the stroke with the shader's, which brings
            // erased pixels back.
            paint.setShader(EraseActivity.originalShader);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    /**
     * Clears the region connected to (x, y) whose every channel, alpha included, lies within
     * threshold of the pixel there.
     */
    private static void clearSimilar(Bitmap bitmap, int x, int y, int threshold) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A tap outside the picture changes nothing.
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Every candidate is compared with this seed pixel, not with its neighbour, so the fill
        // cannot creep along a gradient.
        int seed = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        // seen lets each index enter the queue at most once, so w * h slots are always enough.
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        queue[tail++] = y * w + x;
        seen[y * w + x] = true;
        while (head < tail) {
            int i = queue[head++];
            // 0 is fully transparent.
            pixels[i] = 0;
            int px = i % w;
            // -1 blocks a step across a row edge. i - w on the top row and i + w on the bottom row
            // fall outside the range checked below.
            int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int n : next) {
                if (n >= 0 && n < w * h && !seen[n] && similar(pixels[n], seed, threshold)) {
                    seen[n] = true;
                    queue[tail++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static boolean similar(int a, int b, int threshold) {
        // Blue, green, red and alpha are checked in turn. With threshold 30, 0xFF808080 and
        // 0xFF9F8080 differ by 31 in red, so they are not similar.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >>> shift) & 0xff) - ((b >>> shift) & 0xff)) > threshold) return false;
        }
        return true;
    }

    /**
     * Picture pixels per screen pixel, from the image matrix and the mainLayout zoom.
     */
    private float pictureScale() {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        // Example: a picture shown at half size maps 1 view pixel to 2 picture pixels. At
        // mainLayout zoom 2, the result is 1.
        return inverse.mapRadius(1.0f) / scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the views behind.
        if (!transformEnabled || mode == 0 || image == null) return false;
        float k = pictureScale();
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        // The brush point sits offset screen pixels above the finger.
        float[] point = {event.getX(), event.getY() - offset / scale};
        inverse.mapPoints(point);
        // The previous point is kept so each move draws the segment from it to the new point.
        float lastX = touchX, lastY = touchY;
        touchX = point[0];
        touchY = point[1];
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            strokePath = new Path();
            strokePath.moveTo(touchX, touchY);
            if (mode == 1 || mode == 4) {
                stroke = new Step(mode);
                // Diameter in picture pixels. Radius 20 at k 1.5 gives width 60.
                stroke.width = 2 * radius * k;
                stroke.square = !circleMode;
                stroke.path = strokePath;
                strokePath.lineTo(touchX, touchY);
                // Erase and restore draw on the picture live. The step is only recorded when the
                // finger lifts.
                drawSegment(touchX, touchY);
            }
            // Starting a new lasso drops the one waiting to be cut.
            if (mode == 3) lassoPath = null;
        } else if (action == MotionEvent.ACTION_MOVE && touching) {
            if (mode == 1 || mode == 4) {
                strokePath.lineTo(touchX, touchY);
                drawSegment(lastX, lastY);
            } else if (mode == 3) {
                strokePath.lineTo(touchX, touchY);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touching) {
            touching = false;
            if (mode == 1 || mode == 4) {
                addStep(stroke);
            } else if (mode == 2 && action == MotionEvent.ACTION_UP) {
                Step step = new Step(2);
                // Truncated to a pixel. clearSimilar ignores points outside the picture.
                step.x = (int) touchX;
                step.y = (int) touchY;
                step.threshold = threshold;
                // The picture as it was before this tap, kept so a new threshold can re-run it.
                sourceImage = image.copy(Bitmap.Config.ARGB_8888, false);
                apply(step, image);
                addStep(step);
            } else if (mode == 3) {
                strokePath.close();
                lassoPath = strokePath;
                // Step 5 tells the screen that setCutMode can now be called.
                if (progressListener != null) progressListener.onProgressStep(5);
            }
            strokePath = null;
        }
        // Called on every event, so the cursor hides once touching is false.
        showCursor(event, k);
        invalidate();
        return true;
    }

    private void drawSegment(float fromX, float fromY) {
        Path segment = new Path();
        segment.moveTo(fromX, fromY);
        segment.lineTo(touchX, touchY);
        // Uses the same paint as a replay, so undo and redo give the same result.
        new Canvas(image).drawPath(segment, strokePaint(stroke));
    }

    /**
     * While touching, the shader view shows the spot under the brush twice as large as on screen,
     * in the top right corner, or the top left when the finger is in that corner.
     */
    private void showCursor(MotionEvent event, float k) {
        if (shaderView == null) return;
        shaderView.visible = touching;
        if (touching) {
            int[] location = new int[2];
            shaderView.getLocationOnScreen(location);
            // Flipped when the finger sits within bitmapSize of the shader view's top right
            // corner.
            shaderView.flipped = event.getRawX() - location[0] > shaderView.viewWidth - shaderView.bitmapSize
                    && event.getRawY() - location[1] < shaderView.bitmapSize;
            float centreX = shaderView.flipped ? shaderView.halfSize : shaderView.viewWidth - shaderView.halfSize;
            Matrix matrix = new Matrix();
            matrix.setTranslate(-touchX, -touchY);
            // 1/k turns picture pixels into screen pixels, and the 2 doubles that. The
            // translations put the touch point at the cursor's centre.
            matrix.postScale(2 / k, 2 / k);
            matrix.postTranslate(centreX, shaderView.halfSize);
            BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            shaderView.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shaderView.fillPaint.setShader(shader);
            shaderView.borderPaint = new Paint(outlinePaint);
            shaderView.borderPaint.setStrokeWidth(2);
            // Doubled to match the 2x magnification.
            shaderView.radius = 2 * radius;
            shaderView.isSquare = !circleMode;
        }
        shaderView.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float k = pictureScale();
        // The brush outline is rebuilt after a change of shape, radius or zoom.
        if (needsRedraw || brushShape == null) {
            // r is in picture pixels. Drawn under the image matrix, it shows as radius screen
            // pixels.
            float r = radius * k;
            brushShape = new Path();
            if (circleMode) brushShape.addCircle(0, 0, r, Path.Direction.CW);
            else brushShape.addRect(-r, -r, r, r, Path.Direction.CW);
            needsRedraw = false;
        }
        canvas.save();
        canvas.concat(getImageMatrix());
        // Multiplying by k keeps the outline 2 screen pixels wide at any zoom. The dashes below
        // are 10 and 6 screen pixels for the same reason.
        outlinePaint.setStrokeWidth(2 * k);
        outlinePaint.setPathEffect(null);
        // Lasso mode shows the path instead of the brush outline.
        if (touching && mode != 3) {
            canvas.save();
            canvas.translate(touchX, touchY);
            canvas.drawPath(brushShape, outlinePaint);
            canvas.restore();
        }
        // While drawing, the open path is shown; after the lift, the closed one that waits for the
        // cut.
        Path lasso = mode == 3 ? (strokePath != null ? strokePath : lassoPath) : null;
        if (lasso != null) {
            outlinePaint.setPathEffect(new DashPathEffect(new float[]{10 * k, 6 * k}, 0));
            canvas.drawPath(lasso, outlinePaint);
        }
        canvas.restore();
    }

    /**
     * Re-runs the last auto step from sourceImage at the current threshold, with progressDialog
     * shown while it works.
     */
    public class ThresholdTask extends AsyncTask<Void, Void, Bitmap> {
        private final Bitmap source;
        private final Step step;
        private final int newThreshold;

        public ThresholdTask(Bitmap source) {
            this.source = source;
            // Captured at construction. When the last step is not an auto tap, the step is null:
            // nothing changes, but the dialog still shows and closes.
            step = isModified && historyIndex >= 0 ? history.get(historyIndex) : null;
            // Captured now, so later slider moves do not affect this run.
            newThreshold = threshold;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(getContext(), "", getContext().getString(R.string.processing_image), true);
            progressDialog.setCancelable(false);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            if (step == null || source == null) return null;
            // Works on a copy, so sourceImage stays ready for the next re-run.
            Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            clearSimilar(result, step.x, step.y, newThreshold);
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                // The stored threshold is updated so an undo or redo replay gives the same
                // picture.
                step.threshold = newThreshold;
                image = result;
                // Calls the super method, skipping the override, which would replace baseBitmap.
                EraseCanvasView.super.setImageBitmap(image);
                invalidate();
            }
            // Cleared here whether or not anything was re-run.
            isProcessing = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
