// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a;

/** Video controls of an ad. */
public class o {

    /** Video life-cycle callbacks; the app overrides the end hook. */
    public abstract static class a_2 {
        /** The video ended. */
        public void a() {
        }
    }
}
