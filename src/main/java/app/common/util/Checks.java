/*
 * Throws a bare NullPointerException on null, and otherwise returns the same value for inline use.
 */
package app.common.util;

public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
