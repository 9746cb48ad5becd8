// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a;

import android.content.Context;

import c.e.b.a.e.a.xe2;

/** A full-screen ad. Never loads, so it always reports not loaded and showing it does nothing. */
public class i {
    public final xe2 a = new xe2();

    public i(Context context) {
    }

    /** Sets the ad unit id: no ad is asked for under it. */
    public void a(String unitId) {
    }

    /** Sets the listener: no ad event ever reaches it. */
    public void a(b_2 listener) {
    }

    /** Asks for an ad: none is ever loaded. */
    public void a(d_2 request) {
    }

    /** Shows the ad if one is loaded: none ever is, so nothing shows. */
    public void a() {
    }
}
