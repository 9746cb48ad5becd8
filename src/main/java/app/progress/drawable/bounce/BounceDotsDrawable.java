/*
 * Per-dot scale factors, written by the animators and read when drawing.
 */
package app.progress.drawable.bounce;

import app.progress.drawable.AbstractDotsDrawable;

public class BounceDotsDrawable extends AbstractDotsDrawable {
   public float[] dotScales = new float[]{1.0F, 1.0F, 1.0F};

}
