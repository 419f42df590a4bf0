/*
 * Appends a value's string form to a prefix, e.g. ("n=", 5) gives "n=5".
 */
package app.glide.compat;

public final class StringConcatUtils {
    public static String concat(String prefix, Object arg) {
        return prefix + arg;
    }
}
