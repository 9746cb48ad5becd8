// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a;

/** Ad event callbacks; the app overrides the ones it cares about. Never called: no ad loads. */
public abstract class b_2 {
    /** The ad was closed. */
    public void a() {
    }

    /** Loading failed with an error code. */
    public void a(int errorCode) {
    }

    /** The ad was opened. */
    public void d() {
    }

    /** The ad loaded. */
    public void e() {
    }
}
