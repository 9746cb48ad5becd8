/*
 * Turns touches on a view into changes of that view's translation, scale, rotation and pivot. Each
 * event goes first to scaleDetector, whose TransformScaleListener applies scale, rotation and
 * focus movement. In maskMode, a touch that starts on a transparent pixel of a snapshot of the
 * view is then handed back unhandled. Next the optional gestureDetector sees the event. Last,
 * one-pointer drags move the view using activePointerId and the grab point in lastX and lastY, and
 * TransformCallback hears when a touch starts and ends.
 */
package app.erase.gesture;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Applies rotation, scale and translation to the touched view
 */
public class TransformListener implements View.OnTouchListener {
    /**
     * Optional; when set, it receives every event that the mask check does not skip, before drag
     * handling.
     */
    public GestureDetector gestureDetector = null;

    /**
     * When true, a touch that lands on a fully transparent pixel of the view is left to the view's
     * own handling instead of transforming it.
     */
    public boolean maskMode = false;
    /**
     * Copy of the view's drawing cache, taken on ACTION_DOWN and recycled on the next ACTION_UP
     * that re-arms the check.
     */
    public Bitmap maskBitmap;
    /**
     * Marks that events must be tested against the snapshot. It is set on ACTION_DOWN and cleared
     * when the down point is opaque. The following ACTION_UP sets it again.
     */
    public boolean maskPending = false;

    /**
     * Each of turn, scale and move can be switched off. In the scale listener a disabled one adds
     * 0 rotation, a factor of 1 or no shift. translateEnabled also gates the one-pointer drag and
     * the callbacks.
     */
    public boolean rotateEnabled = true;
    public boolean clampRotation = false;

    public boolean scaleEnabled = true;
    public boolean translateEnabled = true;

    public TransformCallback callback = null;

    /**
     * Grab point in view coordinates and the pointer that drives the drag; INVALID_POINTER_ID
     * means no drag is under way.
     */
    public float lastX;
    public float lastY;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public ScaleDetector scaleDetector = new ScaleDetector(new TransformScaleListener());

    /**
     * Bounds for the view's scale, enforced in onGestureUpdate.
     */
    public float maxScale = 8.0f;
    public float minScale = 0.5f;

    @Override
    public boolean onTouch(View v, MotionEvent evt) {


        // Fed before the mask check, so it sees every event, including ones that are then handed
        // back.
        scaleDetector.onTouchEvent(v, evt);

        if (maskMode){

            boolean skipEvent = false;

            try {
                // A move with no pending check is not re-tested, so a drag that began on an opaque
                // pixel keeps going even over transparent areas.
                if (evt.getAction() == MotionEvent.ACTION_MOVE && !maskPending){
                    // nothing to check while moving
                }
                else if (evt.getAction() == MotionEvent.ACTION_UP && !maskPending){
                    // The first up after an accepted touch re-arms the check for the next gesture
                    // and frees the snapshot.
                    maskPending = true;
                    if (maskBitmap != null) {
                        maskBitmap.recycle();
                    }
                }
                else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    // Touch point relative to the view's on-screen position, then turned back by
                    // the view's rotation to line up with the unrotated snapshot.
                    float x = evt.getRawX() - location[0];
                    float y = evt.getRawY() - location[1];

                    // transform by current rotation
                    float mRotation = v.getRotation();
                    Matrix m = new Matrix();
                    m.postRotate(-mRotation);
                    float[] pts = { (int) x, (int) y };
                    m.mapPoints(pts);
                    x = pts[0];
                    y = pts[1];

                    int bmpX = (int)x;
                    int bmpY = (int)y;



                    if (evt.getAction() == MotionEvent.ACTION_DOWN) {
                        maskPending = true;
                        v.setDrawingCacheEnabled(true);
                        maskBitmap = Bitmap.createBitmap(v.getDrawingCache());
                        int width = maskBitmap.getWidth();
                        int height = maskBitmap.getHeight();
                        float scaledWidth = width * v.getScaleX();
                        float scaledHeight = height * v.getScaleX();
                        // The drawing cache is at the view's unscaled size, so dividing by the
                        // scale maps screen distance to snapshot pixels: at scale 2, a point 200
                        // px from the origin reads pixel 100.
                        bmpX = (int)(width / scaledWidth * bmpX);
                        bmpY = (int)(height / scaledHeight * bmpY);
                        v.setDrawingCacheEnabled(false);
                    }

                    // Only a point inside the snapshot is read.
                    if (bmpX >= 0 && bmpY >= 0 && bmpX < maskBitmap.getWidth() && bmpY < maskBitmap.getHeight()) {
                        // A zero pixel is fully transparent. On ACTION_DOWN the result also
                        // becomes maskPending, so an opaque hit stops further checks for this
                        // gesture and a transparent hit keeps them on.
                        skipEvent = (maskBitmap.getPixel(bmpX, bmpY) == 0);

                        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
                            maskPending = skipEvent;
                        }
                    }

                    if (bmpX >= 0 && bmpY >= 0 && bmpX <= maskBitmap.getWidth() && bmpY <= maskBitmap.getHeight()){

                    }
                }


            } catch (Exception e) {

            }


            // Any exception in the check leaves skipEvent as it was. Returning false hands the
            // event to the view's own handling, so a transparent touch does not transform the
            // view.
            if (skipEvent)
                return false;
        }

        if (gestureDetector != null)
            gestureDetector.onTouchEvent(evt);

        if (translateEnabled) {
            final int action = evt.getAction();
            // Masking strips the pointer index, so ACTION_POINTER_UP matches whichever finger
            // lifts.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    if (callback != null)
                        callback.onTransformStart(v);

                    // The grab point is not updated on move. As the view follows the finger, the
                    // finger's position in view coordinates returns to this point, so each move
                    // shifts the view by only the remaining gap.
                    lastX = evt.getX();
                    lastY = evt.getY();
                    activePointerId = evt.getPointerId(0);
                    break;
                }

                // The end callback fires only on ACTION_UP, never on ACTION_CANCEL.
                case MotionEvent.ACTION_UP: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;

                    if (callback != null)
                        callback.onTransformEnd(v);

                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Decodes which pointer lifted; only losing the active pointer needs a
                    // hand-over.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = evt.getPointerId(pointerIndex);

                    if (pointerId != activePointerId)
                        break;

                    // Pick a new pointer to pick up the slack.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The replacement pointer's own position becomes the grab point, so the next
                    // move starts with a zero delta.
                    lastX = evt.getX(newPointerIndex);
                    lastY = evt.getY(newPointerIndex);
                    activePointerId = evt.getPointerId(newPointerIndex);

                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = evt.findPointerIndex(activePointerId);
                    // -1 means there is no active pointer, as after ACTION_UP or ACTION_CANCEL, or
                    // that pointer is absent from this event.
                    if (pointerIndex == -1)
                        break;

                    float x = evt.getX(pointerIndex);
                    float y = evt.getY(pointerIndex);

                    if (scaleDetector.inProgress) {
                        // Don't process touch events while scaling
                        break;
                    }

                    float deltaX = x - lastX;
                    float deltaY = y - lastY;

                    // The delta is in view coordinates; translateView converts it to the parent's
                    // scale and rotation.
                    translateView(v,deltaX,deltaY);
                    break;
                }

            }

        }

        // Returning true consumes the event for this view.
        return true;
    }

    /**
     * Adds a delta given in the view's own coordinates to its translation. mapVectors applies the
     * view's scale and rotation but not its translation, so at scale 2 a 10 px local move shifts
     * the view 20 px in its parent.
     */
    public static void translateView(View v, float x, float y) {
        float[] pts = {x, y};
        v.getMatrix().mapVectors(pts);

        float tx = v.getTranslationX();
        float ty = v.getTranslationY();
        tx += pts[0];
        ty += pts[1];

        v.setTranslationX(tx);
        v.setTranslationY(ty);
    }

    /**
     * Drives scale, rotation and translation from the scale detector, measured against the state
     * captured when the gesture began.
     */
    public class TransformScaleListener extends ScaleDetector.NoOpGestureListener {
        public float lastFocusX;
        public float lastFocusY;
        public UnitPoint rotationTracker = new UnitPoint();

        @Override
        public boolean onGestureBegin (View view, ScaleDetector detector) {
            // The focus and focusDelta are stored only here, so later shifts and angles are taken
            // from the gesture's start.
            lastFocusX = detector.focusX;
            lastFocusY = detector.focusY;
            rotationTracker.set(detector.focusDelta);
            return true;
        }

        @Override
        public boolean onGestureUpdate(View v, ScaleDetector detector) {
            // process scale first
            float s = scaleEnabled ? detector.getScaleFactor() : 1;

            // angleBetween compares the starting focusDelta with the current one, and the result
            // is added to the view's rotation.
            float z = 0; // amount of z rotation
            if (rotateEnabled)
                z = UnitPoint.angleBetween(rotationTracker, detector.focusDelta);

            float tx = 0, ty = 0; // translation deltas
            if (translateEnabled) {
                tx = detector.focusX - lastFocusX;
                ty = detector.focusY - lastFocusY;
            }

            // The pivot is the starting focus, so scale and rotation act around the point where
            // the gesture began.
            float px = lastFocusX;
            float py = lastFocusY;

            float minScale = TransformListener.this.minScale;
            float maxScale = TransformListener.this.maxScale;

            // move the pivot to the focus point without visually shifting the view
            if (v.getPivotX() != px || v.getPivotY() != py) {
                // Moving the pivot changes where scale and rotation act and would shift the view.
                // The screen position of local (0,0) is measured before and after, and the change
                // is taken off the translation. At scale 2, moving pivot x from 50 to 100 moves
                // that corner from -50 to -100, so translation x grows by 50.
                float[] prevPoint = {0.0f, 0.0f};
                v.getMatrix().mapPoints(prevPoint);
                v.setPivotX(px);
                v.setPivotY(py);
                float[] currPoint = {0.0f, 0.0f};
                v.getMatrix().mapPoints(currPoint);
                float offsetX = currPoint[0] - prevPoint[0];
                float offsetY = currPoint[1] - prevPoint[1];
                v.setTranslationX(v.getTranslationX() - offsetX);
                v.setTranslationY(v.getTranslationY() - offsetY);
            }

            TransformListener.translateView(v, tx, ty);

            // Clamped against the view's current scale: 6 × 1.5 = 9 becomes 8, and 0.8 × 0.5 = 0.4
            // becomes 0.5. X and Y get the same value.
            s = Math.max(minScale, Math.min(maxScale, v.getScaleX() * s));
            v.setScaleX(s);
            v.setScaleY(s);


            // Rotation is applied while rotateEnabled is true; z is 0 otherwise.
            if (rotateEnabled) {
                // keep rotation within -180 < z < 180
                float rotation = v.getRotation();
                rotation = rotation + z;
                // One wrap step: 170 + 20 = 190 becomes -170, and -175 - 10 = -185 becomes 175.
                if (rotation > 180)
                    rotation -= 360;
                else if (rotation < -180)
                    rotation += 360;

                v.setRotation(rotation);
            }

            return false;
        }
    }

    // callback for the start and end of a touch gesture
    public interface TransformCallback {
        /**
         * Called from onTouch on ACTION_DOWN and ACTION_UP, only while translateEnabled is true
         * and a callback is set.
         */
        void onTransformStart(View v);
        void onTransformEnd(View v);
    }

}
