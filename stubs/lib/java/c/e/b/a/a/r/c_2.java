// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a.r;

import c.e.b.a.a.p;

/** Native ad options. */
public class c_2 {
    public c_2(a_2 builder) {
    }

    /** Builds native ad options. */
    public static class a_2 {
        public p e;

        public c_2 a() {
            return new c_2(this);
        }
    }
}
