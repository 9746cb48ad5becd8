// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

import c.e.b.a.a.r.j;

/** A loaded native ad and its engine. Never made: no ad loads. */
public class p3 extends j {
    public final a_2 a;

    public p3(a_2 engine) {
        this.a = engine;
    }

    /** The engine behind a loaded native ad. */
    public interface a_2 {
        void destroy();
    }
}
