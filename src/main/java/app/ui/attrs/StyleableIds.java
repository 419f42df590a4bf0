package app.ui.attrs;

/*
 * Android attribute id arrays used for styled attribute lookups.
 */
public final class StyleableIds {
    /**
     * Each array keeps its order, since styled attribute lookups return values indexed by position
     * in the array.
     */
    public static final int[] attrIdsMain = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrIdsPair = {16842960, 16843161};
    public static final int[] attrIdsQuad = {16843161, 16843849, 16843850, 16843851};
}
