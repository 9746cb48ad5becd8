// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a;

/** Video options for native ads. */
public class p {
    public p(a_2 builder, Object unused) {
    }

    /** Builds video options. */
    public static class a_2 {
    }
}
