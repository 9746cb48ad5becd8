// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

import android.content.Context;

/** Prepares a native-ad loader builder for an ad unit. */
public class kc2 {
    private final cc2 factory;
    private final Context context;
    private final String unitId;
    private final t9 adapters;

    public kc2(cc2 factory, Context context, String unitId, t9 adapters) {
        this.factory = factory;
        this.context = context;
        this.unitId = unitId;
        this.adapters = adapters;
    }

    /** Makes the loader builder. */
    public vc2 a(Context context, boolean unused) {
        return new vc2(unitId);
    }
}
