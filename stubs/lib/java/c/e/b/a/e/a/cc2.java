// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

/** Makes ad clients. */
public class cc2 {
}
