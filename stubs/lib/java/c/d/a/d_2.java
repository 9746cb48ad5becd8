// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package c.d.a;

import android.view.View;

/** A tap on a preview swatch (its tag holds its index) selects that colour in the picker. */
public class d_2 implements View.OnClickListener {
    public final c_2 picker;

    public d_2(c_2 picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            picker.selectIndex((Integer) tag);
        }
    }
}
