// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package c.d.a;

/** View ids. */
public final class h {
    /** The swatch image inside a colour_selector row. */
    public static final int image_preview = android.R.id.icon;

    private h() {
    }
}
