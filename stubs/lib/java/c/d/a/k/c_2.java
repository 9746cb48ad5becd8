// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package c.d.a.k;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * Colour picker dialog builder: the caller sets these fields and assembles the dialog. The wheel
 * sits in layout b, which is the dialog's view.
 */
public class c_2 {
    public final AlertDialog.Builder a;
    public final LinearLayout b;
    public final c.d.a.c_2 c_4;
    public c.d.a.m.c_2 d;
    public c.d.a.m.b_2 e;
    public EditText f;
    public LinearLayout g_2;
    /** Lightness slider, alpha slider, text entry and preview flags; all off. */
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    /** How many preview swatches at most. */
    public int l;
    /** The starting colours; the caller fills them. */
    public final Integer[] n = new Integer[5];

    public c_2(Context context) {
        a = new AlertDialog.Builder(context);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, 0);
        c_4 = new c.d.a.c_2(context);
        b.addView(c_4, new LinearLayout.LayoutParams(-1, -2));
        a.setView(b);
        l = n.length;
    }

    /** A dimension resource in pixels. */
    public static int a(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /** The selected starting colour: the entry at b(colors), white if none. */
    public int a(Integer[] colors) {
        Integer color = colors[b(colors)];
        return color == null ? -1 : color;
    }

    /** The selected index: the last set entry before the first empty one (0 if none is set). */
    public Integer b(Integer[] colors) {
        int index = 0;
        while (index + 1 < colors.length && colors[index + 1] != null && colors[index] != null) {
            index++;
        }
        return index;
    }
}
