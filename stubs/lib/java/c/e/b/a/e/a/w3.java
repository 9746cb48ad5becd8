// Stand-in for the ad SDK: loads no ad.
package c.e.b.a.e.a;

import c.e.b.a.a.r.j;

/** Wraps the listener told of a loaded native ad. */
public class w3 {
    public w3(j.a_2 listener) {
    }
}
