// Stand-in for the ad SDK: loads no ad.
package com.google.android.gms.common.internal;

public final class Preconditions {
    private Preconditions() {
    }

    /** Returns the value, or throws NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
