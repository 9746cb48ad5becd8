// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a;

/** An ad request; carries nothing, since no ad is ever fetched. */
public class d_2 {

    /** Builds a request. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
