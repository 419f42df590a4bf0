/*
 * Exposes four integer ids as one shared public static array.
 */
package app.theme;

public final class ThemeAttrs {
    // Attribute resource ids
    public static final int[] attributeIds = new int[] { 2130968788, 2130968789, 2130968790, 2130968791 };
}
