// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

/** Collects a native-ad loader's listeners and options. */
public class vc2 {
    private final String unitId;
    private w3 adListener;
    private d1 options;
    private ob2 eventListener;

    public vc2(String unitId) {
        this.unitId = unitId;
    }

    public void a(w3 listener) {
        this.adListener = listener;
    }

    public void a(d1 options) {
        this.options = options;
    }

    public void b(ob2 listener) {
        this.eventListener = listener;
    }

    /** Builds the loader: this builder, holding what was set. */
    public vc2 D1() {
        return this;
    }
}
