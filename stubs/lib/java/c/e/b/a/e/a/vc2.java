// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

/** A native-ad loader builder: what is set on it is never used, as no ad loads. */
public class vc2 {
    public vc2(String unitId) {
    }

    /** Sets the native-ad listener: no ad ever reaches it. */
    public void a(w3 listener) {
    }

    public void a(d1 options) {
    }

    public void b(ob2 listener) {
    }

    /** Builds the loader: this builder. */
    public vc2 D1() {
        return this;
    }
}
