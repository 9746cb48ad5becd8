/*
 * Copies each animation frame's value into one slot of the target's dotScales and invalidates it,
 * so that dot redraws at the new scale.
 */
package app.progress.drawable.bounce;

import android.animation.ValueAnimator;

public class DotUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final BounceDotsDrawable target;
   public final int index;

   public void onAnimationUpdate(ValueAnimator animator) {
      this.target.dotScales[this.index] = (Float)animator.getAnimatedValue();
      this.target.invalidateSelf();
   }

   public DotUpdateListener(BounceDotsDrawable target, int index) {
      this.target = target;
      this.index = index;
   }
}
