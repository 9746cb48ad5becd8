/*
 * A PointF with helpers that scale it to unit length and measure the signed angle in degrees from
 * one point's direction to another's.
 */
package app.erase.gesture;

import android.graphics.PointF;

public class UnitPoint extends PointF {

    /**
     * Normalizes both arguments in place, then subtracts their atan2 angles; a=(1,0), b=(0,1)
     * gives 90, and results fall between -360 and 360.
     */
    public static float angleBetween(UnitPoint a, UnitPoint b) {
        a.normalize();
        b.normalize();
        float deltaAngle = (float) ((Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)) * (180 / Math.PI));
        return deltaAngle;
    }

    public void normalize() {
        // A zero-length point divides 0 by 0, leaving NaN in both components.
        float hypotenuse = (float) Math.sqrt(this.y * this.y + this.x * this.x);
        this.x /= hypotenuse;
        this.y /= hypotenuse;
    }
}
