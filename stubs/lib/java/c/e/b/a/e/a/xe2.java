// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

/** Holds a full-screen ad's loaded state; e stays null because no ad loads. */
public class xe2 {
    public a_2 e;

    /** A loaded ad. */
    public interface a_2 {
        /** Whether the ad is ready to show. */
        boolean a0();
    }
}
