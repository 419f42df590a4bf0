/*
 * Exposes one shared array of thirteen integer identifiers for other code.
 */
package attrs;

public final class AttrIds {
    public static final int[] attrIds = {16843071, 16843072, 2130968726, 2130968727, 2130968728, 2130968730, 2130968731, 2130968732, 2130968894, 2130968895, 2130968897, 2130968898, 2130968900};
}
