// Stand-in for the colour picker's static helpers: the wheel renderer for a wheel type, and a
// colour's hex text.
package b.s;

import java.util.Locale;

public final class z {
    private z() {
    }

    /** The colour wheel renderer for a wheel type. */
    public static c.d.a.l.c_2 a(c.d.a.c_2.b_2 type) {
        return new c.d.a.l.c_2();
    }

    /** A colour as "#RRGGBB", or "#AARRGGBB" when alpha is shown. */
    public static String a(int color, boolean showAlpha) {
        return showAlpha ? String.format(Locale.ROOT, "#%08X", color)
                : String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }
}
