// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a.r;

/** A loaded native ad. None is ever loaded. */
public abstract class j {

    /** Told when a native ad has loaded. */
    public interface a_2 {
        void a(j ad);
    }
}
