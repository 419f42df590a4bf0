/*
 * Holds one fixed public array of integer resource attribute identifiers, listed in ascending
 * order.
 */
package app.res.ids;

public final class AttrGroupIds {
    public static final int[] attrs = new int[]{16842766, 16842901, 2130968821, 2130968827, 2130968830, 2130968831, 2130969414, 2130969709, 2130969710};
}
