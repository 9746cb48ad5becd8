// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package c.d.a;

/**
 * Layout ids. Only used when the builder's text-entry (j) or preview (k) flag is on; nothing turns
 * them on. color_selector is the framework row holding an ImageView android.R.id.icon; the
 * framework has no layout fitting picker_edit or color_preview, so those stay 0.
 */
public final class i {
    public static final int picker_edit = 0;
    public static final int color_preview = 0;
    public static final int color_selector = android.R.layout.activity_list_item;

    private i() {
    }
}
