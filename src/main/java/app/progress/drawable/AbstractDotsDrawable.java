/*
 * Draws a three-dot loading indicator whose dots pulse in size, driven by three looping animators.
 * start() builds the animators once, pairs each with a listener that writes one slot of the
 * subclass's dotScales and invalidates, then starts them; draw() reads those scales to size each
 * circle. draw() and start() cast this to BounceDotsDrawable, so they only work for that subclass.
 * stop() ends the animators and detaches their listeners, and a later start() reattaches the ones
 * kept in the listeners map.
 */
package app.progress.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import app.progress.drawable.bounce.BounceDotsDrawable;
import app.progress.drawable.bounce.DotUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AbstractDotsDrawable extends Drawable implements Animatable {
   /**
    * Shared empty rectangle used as the bounds until onBoundsChange first supplies real ones.
    */
   public static final Rect EMPTY_RECT = new Rect();
   public ArrayList<ValueAnimator> animators;
   public boolean started;
   /**
    * Keyed by animator so that start() can re-add each listener after stop() has removed them all.
    */
   public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners;
   public int alpha;
   public Rect bounds;
   public Paint paint;

   public AbstractDotsDrawable() {
      this.listeners = new HashMap();
      this.alpha = 255;
      this.bounds = EMPTY_RECT;
      this.paint = new Paint();
      // The int -1 is 0xFFFFFFFF, opaque white.
      this.paint.setColor(-1);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setAntiAlias(true);
   }

   public void draw(Canvas canvas) {
      BounceDotsDrawable drawable = (BounceDotsDrawable)this;
      Paint dotPaint = this.paint;
      // Three dots side by side, centred in the bounds, each scaled by its own animator
      float minSide = (float)Math.min(drawable.bounds.width(), drawable.bounds.height());
      // Example: bounds 100x60 give minSide 60, available 52, radius about 8.67; three diameters
      // (52) plus two 4px gaps fill the 60px short side exactly.
      float available = minSide - 8.0F;
      float spacing = 4.0F;
      float radius = available / 6.0F;
      // Centre of the first dot: width/2 (integer division) minus one diameter and one gap. With
      // width 100 the centres land at about 28.67, 50 and 71.33, so the middle dot sits on the
      // centre line.
      float startX = (float)(drawable.bounds.width() / 2) - (radius * 2.0F + spacing);
      float centerY = (float)(drawable.bounds.height() / 2);

      for(int index = 0; index < 3; ++index) {
         // save/restore keeps each dot's translate and scale from adding onto the next dot's.
         canvas.save();
         canvas.translate((float)index * spacing + (radius * 2.0F * (float)index + startX), centerY);
         float[] scales = drawable.dotScales;
         // Scaling after the translate shrinks the circle about its own centre.
         canvas.scale(scales[index], scales[index]);
         canvas.drawCircle(0.0F, 0.0F, radius, dotPaint);
         canvas.restore();
      }

   }

   public int getAlpha() {
      return this.alpha;
   }

   public int getOpacity() {
      // -1 matches PixelFormat.OPAQUE.
      return -1;
   }

   public boolean isRunning() {
      Iterator<ValueAnimator> iterator = this.animators.iterator();
      // Reports the state of the first animator only.
      return iterator.hasNext() ? iterator.next().isRunning() : false;
   }

   public void onBoundsChange(Rect rect) {
      super.onBoundsChange(rect);
      // Copied so that later changes to the caller's rect do not move the dots.
      this.bounds = new Rect(rect.left, rect.top, rect.right, rect.bottom);
   }

   public void setAlpha(int alpha) {
      this.alpha = alpha;
   }

   public void setColorFilter(ColorFilter filter) {
   }

   public void start() {
      // The started flag means the animators and listeners are built once per drawable and reused
      // on later calls.
      if (!this.started) {
         BounceDotsDrawable drawable = (BounceDotsDrawable)this;
         ArrayList<ValueAnimator> created = new ArrayList<>();
         // Staggered delays make the dots pulse one after another, left to right.
         int[] delays = new int[]{120, 240, 360};
         for (int index = 0; index < 3; ++index) {
            // Each cycle takes the scale from 1 down to 0.3 and back over 750 ms; a repeat count
            // of -1 is ValueAnimator.INFINITE.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.3F, 1.0F);
            animator.setDuration(750L);
            animator.setRepeatCount(-1);
            animator.setStartDelay((long)delays[index]);
            DotUpdateListener listener = new DotUpdateListener(drawable, index);
            drawable.listeners.put(animator, listener);
            created.add(animator);
         }
         this.animators = created;
         this.started = true;
      }

      if (this.animators == null) {
         return;
      }

      Iterator<ValueAnimator> iterator = this.animators.iterator();
      // If the first animator is already started, the set is treated as running, so a repeated
      // start() neither restarts it nor adds duplicate listeners.
      if (iterator.hasNext() && iterator.next().isStarted()) {
         return;
      }

      for(int index = 0; index < this.animators.size(); ++index) {
         ValueAnimator animator = this.animators.get(index);
         ValueAnimator.AnimatorUpdateListener listener = this.listeners.get(animator);
         if (listener != null) {
            // Re-attaches the listener that stop() removed.
            animator.addUpdateListener(listener);
         }

         animator.start();
      }

      this.invalidateSelf();
   }

   public void stop() {
      ArrayList<ValueAnimator> list = this.animators;
      if (list != null) {
         Iterator<ValueAnimator> iterator = list.iterator();

         while(iterator.hasNext()) {
            ValueAnimator animator = iterator.next();
            if (animator != null && animator.isStarted()) {
               // Listeners are removed before end(), so the end value is not written into
               // dotScales and each dot keeps its last drawn scale.
               animator.removeAllUpdateListeners();
               animator.end();
            }
         }
      }

   }
}
