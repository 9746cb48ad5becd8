// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

/** Makes mediation adapters. */
public class t9 {
}
