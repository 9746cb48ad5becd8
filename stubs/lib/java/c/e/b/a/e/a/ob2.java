// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

import c.e.b.a.a.b_2;

/** Wraps an ad event listener. */
public class ob2 {
    public ob2(b_2 listener) {
    }
}
