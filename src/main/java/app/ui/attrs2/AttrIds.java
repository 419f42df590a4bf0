/*
 * Holds two public arrays of integer resource attribute identifiers, each filled once in the
 * static initializer when the class loads.
 */
package app.ui.attrs2;

public final class AttrIds {
    public static final int[] ringAttrs;
    public static final int[] pickerAttrs;

    static {
        ringAttrs = new int[]{2130969181, 2130969596};
        pickerAttrs = new int[]{16842931, 2130969192, 2130969193, 2130969194, 2130969243, 2130969253, 2130969254};
    }
}
