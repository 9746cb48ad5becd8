/*
 * Follows a two-finger gesture through raw MotionEvents and reports it to a GestureListener.
 * onTouchEvent tracks which two pointer ids form the pair and keeps private copies of the previous
 * and current events. From those two events, updateGestureState derives the span vectors, the
 * midpoint focus and the summed pressure. onGestureBegin runs whenever a pair forms or changes,
 * and its return value decides whether a gesture is in progress. onGestureUpdate runs on moves,
 * and prevEvent only advances when it returns true, so deltas keep being measured from the last
 * event the listener accepted. ACTION_DOWN always calls reset first, which recycles both copies
 * and clears the ids.
 */
package app.erase.gesture;

import android.view.MotionEvent;
import android.view.View;

public class ScaleDetector {

    /**
     * Both fields hold copies made with MotionEvent.obtain and are recycled before being replaced;
     * prevEvent is the reference point that deltas are measured from.
     */
    public MotionEvent currentEvent;
    public MotionEvent prevEvent;

    public final GestureListener listener;

    public interface GestureListener
    {
        boolean onGestureUpdate(View view, ScaleDetector detector);
        boolean onGestureBegin(View view, ScaleDetector detector);
    };

    /**
     * This listener returns false from onGestureBegin, so with it inProgress never becomes true.
     */
    public static class NoOpGestureListener implements GestureListener {

        @Override
        public boolean onGestureUpdate(View view, ScaleDetector detector)
        {
            return false;
        }

        @Override
        public boolean onGestureBegin(View view, ScaleDetector detector) {
            return false;
        }

    }

    /**
     * The two span fields use -1 to mean "not yet computed"; updateGestureState resets them and
     * getScaleFactor fills them in on demand.
     */
    public float deltaX, deltaY, prevDeltaX, prevDeltaY, currentSpan, prevSpan;

    /**
     * focusDelta holds the same vector as deltaX and deltaY, and stays (0,0) when the pair cannot
     * be found in both events.
     */
    public UnitPoint focusDelta = new UnitPoint();
    public float focusX, focusY;
    public float currentPressure, prevPressure;

    /**
     * Worked example: with prevDelta (0,100), prevSpan is 100, and with delta (120,160),
     * currentSpan is 200, so the factor is 2. A prevSpan of 0 gives Infinity or NaN.
     */
    public float getScaleFactor()
    {
        if(scaleFactor == -1)
        {
            if(currentSpan == -1)
                currentSpan = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            if(prevSpan == -1)
                prevSpan = (float) Math.sqrt(prevDeltaX * prevDeltaX + prevDeltaY * prevDeltaY);
            scaleFactor = currentSpan / prevSpan;
        }
        return scaleFactor;
    }

    /**
     * The value -1 means "not computed"; the factor stays cached until the next
     * updateGestureState.
     */
    public float scaleFactor;

    public boolean inProgress;



    /**
     * Set when either event lacks one of the two pointers; after that, every event is dropped
     * until the next ACTION_DOWN.
     */
    public boolean ignoreTouch;
    public int firstPointerId, secondPointerId;

    /**
     * Tells a mid-gesture ACTION_POINTER_DOWN which old id to keep, the first one when true and
     * the second otherwise; reset leaves it unchanged.
     */
    public boolean firstPointerPrimary;

    public ScaleDetector(ScaleDetector.GestureListener listener)
    {
        this.listener = listener;
    }

    // Returns the index of a pointer that is neither the given pointer id
    // nor the excluded index, or -1 if there is none.
    public final int findOtherPointerIndex(MotionEvent event, int primaryIndex, int sourceIndex)
    {

        int otherIndex = -1;
        int c = event.getPointerCount();
        // The id is converted to an index here, and an id that is absent gives -1, so only
        // sourceIndex is skipped. For example, with three pointers, the id at index 0 and
        // sourceIndex 1, the method returns 2; a sourceIndex of -1 excludes nothing.
        int sampleIndex = event.findPointerIndex(primaryIndex);
        for(int i = 0; i < c; ++i)
        {
            // Skip the excluded index
            if(i == sourceIndex) continue;
            // Skip the index of the given pointer
            if(i == sampleIndex) continue;

            otherIndex = i;
            break;
        }
        return otherIndex;
    }

    /**
     * prevEvent must already be set, because its pointer indices are read below.
     */
    public final void updateGestureState(View view, MotionEvent event)
    {
        if(currentEvent != null)
            currentEvent.recycle();
        currentEvent = MotionEvent.obtain(event);

        // Clearing the caches makes getScaleFactor recompute from the new deltas.
        currentSpan = prevSpan = scaleFactor = -1f;
        focusDelta.set(0f, 0f);

        MotionEvent prev = prevEvent;

        final int prevIndex0 = prev.findPointerIndex(firstPointerId);
        final int prevIndex1 = prev.findPointerIndex(secondPointerId);
        final int currIndex0 = event.findPointerIndex(firstPointerId);
        final int currIndex1 = event.findPointerIndex(secondPointerId);

        // All four indices must exist; otherwise the deltas and focus keep their older values.
        if(!(prevIndex0 < 0 || prevIndex1 < 0 || currIndex0 < 0 || currIndex1 < 0))
        {
            float prev0x = prev.getX(prevIndex0);
            float prev0y = prev.getY(prevIndex0);

            float prev1x = prev.getX(prevIndex1);
            float prev1y = prev.getY(prevIndex1);

            float event0x = event.getX(currIndex0);
            float event0y = event.getY(currIndex0);

            float event1x = event.getX(currIndex1);
            float event1y = event.getY(currIndex1);

            float deltaX = event1x - event0x;
            float deltaY = event1y - event0y;
            focusDelta.set(deltaX, deltaY);
            prevDeltaX = prev1x - prev0x;
            prevDeltaY = prev1y - prev0y;
            this.deltaX = deltaX;
            this.deltaY = deltaY;

            // Midpoint example: with the first pointer at (100,200) and the second at (300,400),
            // the delta is (200,200) and the focus is (200,300).
            focusX = event0x + deltaX * 0.5f;
            focusY = event0y + deltaY * 0.5f;

            final float p1s = event.getPressure(currIndex0);
            final float p2s = event.getPressure(currIndex1);
            currentPressure = p1s + p2s;

            final float p1p = prev.getPressure(prevIndex0);
            final float p2p = prev.getPressure(prevIndex1);
            prevPressure = p1p + p2p;

        }else
        {
            ignoreTouch = true;
        }
    }

    public boolean onTouchEvent(View view, MotionEvent event)
    {
        // Returns false only while touches are being ignored, and true in every other case.
        final int actionCode = event.getActionMasked();
        if(actionCode == MotionEvent.ACTION_DOWN)
            reset();

        if(ignoreTouch)
            return false;

        boolean handled = true;

        if(inProgress)
        {
            switch (actionCode)
            {
                case MotionEvent.ACTION_POINTER_UP:
                {
                    boolean gestureEnded = false;
                    final int c = event.getPointerCount();
                    final int actionIndex = event.getActionIndex();
                    final int actionId = event.getPointerId(actionIndex);
                    // With more than two pointers, a lifted tracked pointer is swapped for a spare
                    // one, while with exactly two the gesture ends.
                    if (c > 2)
                    {
                        if (actionId == firstPointerId)
                        {
                            final int otherIndex = findOtherPointerIndex(event, secondPointerId, actionIndex);
                            if (otherIndex < 0)
                            {
                                gestureEnded = true;
                            } else
                            {
                                firstPointerId = event.getPointerId(otherIndex);
                                firstPointerPrimary = true;

                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateGestureState(view, event);
                                inProgress = listener.onGestureBegin(view, this);
                            }
                        } else if (actionId == secondPointerId)
                        {
                            final int otherIndex = findOtherPointerIndex(event, firstPointerId, actionIndex);
                            if (otherIndex < 0)
                            {
                                gestureEnded = true;
                            } else
                            {
                                secondPointerId = event.getPointerId(otherIndex);
                                firstPointerPrimary = false;

                                prevEvent.recycle();
                                prevEvent = MotionEvent.obtain(event);
                                updateGestureState(view, event);
                                inProgress = listener.onGestureBegin(view, this);
                            }
                        }
                        // Rebasing again here means the next move measures from this event, even
                        // when neither tracked pointer was the one lifted.
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                        updateGestureState(view, event);
                    } else
                    {
                        gestureEnded = true;
                    }
                    if(!gestureEnded)
                        return true;

                    // The gesture ends; the remaining pointer becomes the first pointer
                    updateGestureState(view, event);
                    // clearId is the pointer that stays down; it is restored after reset, so a
                    // later ACTION_POINTER_DOWN can pair with it.
                    final int clearId = (actionId == firstPointerId) ? secondPointerId : firstPointerId;
                    final int otherIndex = event.findPointerIndex(clearId);

                    // reset does not touch focusX or focusY, so the focus stays on the remaining
                    // pointer.
                    focusX = event.getX(otherIndex);
                    focusY = event.getY(otherIndex);

                    reset();
                    firstPointerId = clearId;
                    firstPointerPrimary = true;
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN:
                {
                    // A new pointer restarts the gesture together with the primary pointer
                    final int oldFirstId = firstPointerId;
                    final int oldSecondId = secondPointerId;
                    reset();
                    prevEvent = MotionEvent.obtain(event);
                    // The previously primary pointer is kept, and the new pointer becomes the
                    // second.
                    firstPointerId = firstPointerPrimary ? oldFirstId : oldSecondId;
                    secondPointerId = event.getPointerId(event.getActionIndex());
                    firstPointerPrimary = false;
                    // If the kept id has left the event or matches the new id, the lowest-index
                    // other pointer is used instead.
                    if(event.findPointerIndex(firstPointerId) < 0 || firstPointerId == secondPointerId)
                        firstPointerId = event.getPointerId(findOtherPointerIndex(event, secondPointerId, -1));

                    updateGestureState(view, event);
                    inProgress = listener.onGestureBegin(view, this);
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                    updateGestureState(view, event);

                    // Only update while the pressure has not dropped to 67% of the previous event or below
                    if(!((currentPressure / prevPressure) <= 0.67f))
                    {
                        if(listener.onGestureUpdate(view, this))
                        {
                            prevEvent.recycle();
                            // If the listener declines, prevEvent is not replaced, so unconsumed
                            // movement builds up against the older event.
                            prevEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    reset();

                    break;
            }
        }else
        {
            switch(actionCode)
            {
                // Starts a pair from the pointer that was already down plus the new one.
                case MotionEvent.ACTION_POINTER_DOWN:
                {
                    if(prevEvent != null)
                        prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);

                    final int actionPointerIndex = event.getActionIndex();
                    final int index0 = event.findPointerIndex(firstPointerId);
                    final int id1 = event.getPointerId(actionPointerIndex);
                    secondPointerId = id1;
                    // firstPointerId is -1 after reset, or may point at the new pointer itself, so
                    // it falls back to the lowest other index.
                    if(index0 < 0 || index0 == actionPointerIndex)
                        firstPointerId = event.getPointerId(findOtherPointerIndex(event, secondPointerId, -1));

                    firstPointerPrimary = false;

                    updateGestureState(view, event);
                    // If onGestureBegin returns false, the gesture is not in progress and the next
                    // ACTION_POINTER_DOWN tries again.
                    inProgress = listener.onGestureBegin(view, this);


                    break;
                }
                case MotionEvent.ACTION_DOWN:
                    {
                        // A single pointer only records its id, and no gesture starts until a
                        // second pointer arrives.
                        secondPointerId = -1;
                        firstPointerId = event.getPointerId(0);

                        firstPointerPrimary = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    reset();
                    break;
            }
        }
        return handled;
    }

    /**
     * Leaves firstPointerPrimary, the focus, the deltas and the pressures unchanged.
     */
    public final void reset()
    {
        if(prevEvent != null)
        {
            prevEvent.recycle();
            prevEvent = null;
        }
        if(currentEvent != null)
        {
            currentEvent.recycle();
            currentEvent = null;
        }

        inProgress = false;
        firstPointerId = secondPointerId = -1;
        ignoreTouch = false;
    }

}
