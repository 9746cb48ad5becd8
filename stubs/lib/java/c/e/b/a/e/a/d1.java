// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

import c.e.b.a.a.r.c_2;

/** Wraps native ad options. */
public class d1 {
    public d1(c_2 options) {
    }
}
