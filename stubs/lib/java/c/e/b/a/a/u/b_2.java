// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.a.u;

/** The ad SDK's start-up status. */
public class b_2 {
}
