// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package c.d.a;

/** Told when the picker's colour changes. */
public interface f {
    void a(int color);
}
