// Stand-in for the colour picker library: a tapped colour wheel in an AlertDialog.
package com.flask.colorpicker;

import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    /** A colour as "#RRGGBB", or "#AARRGGBB" when alpha is shown. */
    public static String getHexString(int color, boolean showAlpha) {
        return showAlpha ? String.format(Locale.ROOT, "#%08X", color)
                : String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }
}
