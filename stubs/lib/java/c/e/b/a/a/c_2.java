// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a;

import android.content.Context;

import c.e.b.a.e.a.vc2;

/** The native-ad loader: a request never yields an ad, so its listeners are never called. */
public class c_2 {
    public c_2(Context context, vc2 builder) {
    }

    /** Asks for an ad: none loads. */
    public void a(d_2 request) {
    }
}
