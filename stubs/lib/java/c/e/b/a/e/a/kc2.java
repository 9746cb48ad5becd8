// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

import android.content.Context;

/** Prepares a native-ad loader builder for an ad unit. */
public class kc2 {
    private final String unitId;

    public kc2(cc2 factory, Context context, String unitId, t9 adapters) {
        this.unitId = unitId;
    }

    /** Makes the loader builder. */
    public vc2 a(Context context, boolean unused) {
        return new vc2(unitId);
    }
}
