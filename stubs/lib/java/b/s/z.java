// Stand-in for the ad SDK's and the colour picker's static helpers: the SDK start, a null check,
// error logging, the wheel renderer for a wheel type, and a colour's hex text.
package b.s;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public final class z {
    private static final String TAG = "Ads";

    private z() {
    }

    /** Starts the ad SDK: nothing to start, so the listener is told at once. */
    public static void a(Context context, c.e.b.a.a.u.c_2 listener) {
        if (listener != null) {
            listener.a(new c.e.b.a.a.u.b_2());
        }
    }

    /** Returns the value, or throws NullPointerException with the message when it is null. */
    public static Object a(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    public static void c(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void d(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void e(String message, Throwable error) {
        Log.w(TAG, message, error);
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
