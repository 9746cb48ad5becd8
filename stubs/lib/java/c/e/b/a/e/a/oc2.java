// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

/** The ad SDK's shared state. */
public class oc2 {
    public static final oc2 j = new oc2();
    public final cc2 b = new cc2();
}
