// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a.u;

/** Told when the ad SDK has started. */
public interface c_2 {
    void a(b_2 status);
}
