// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package c.d.a.k;

import android.content.DialogInterface;

/** The dialog's OK button: hands the picker's chosen colour to the listener. */
public class b_2 implements DialogInterface.OnClickListener {
    public final c_2 builder;
    public final a_2 listener;

    public b_2(c_2 builder, a_2 listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.a(dialog, builder.c_4.getSelectedColor(), builder.c_4.h_3);
    }
}
