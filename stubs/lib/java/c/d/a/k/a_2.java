// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package c.d.a.k;

import android.content.DialogInterface;

/** Told when OK is pressed: the chosen colour and all the picker's colours. */
public interface a_2 {
    void a(DialogInterface dialog, int color, Integer[] allColors);
}
