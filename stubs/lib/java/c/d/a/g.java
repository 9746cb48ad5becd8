// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package c.d.a;

/** Dimension ids. */
public final class g {
    /** A slider's height: the framework's icon size. */
    public static final int default_slider_height = android.R.dimen.app_icon_size;

    private g() {
    }
}
