/*
 * Holds thirty-one public integer arrays of resource attribute identifiers, all assigned once in
 * one static initializer when the class is first used. Nothing in this class reads them; each
 * array is a fixed table whose entries are addressed by position. Every array is in strictly
 * ascending numeric order with no repeats, and several arrays share values or are subsets of one
 * another.
 */
package app.ui.styleable;

public final class StyleableIds {
    /**
     * Declared final without an initializer, so the static block must assign it exactly once; the
     * same holds for every field below.
     */
    public static final int[] styleable1;
    public static final int[] styleable2;
    public static final int[] styleable3;
    public static final int[] styleable4;
    public static final int[] styleable5;
    public static final int[] styleable6;
    public static final int[] styleable7;
    public static final int[] styleable8;
    public static final int[] styleable9;
    public static final int[] styleable10;
    public static final int[] styleable11;
    public static final int[] styleable12;
    public static final int[] styleable13;
    public static final int[] styleable14;
    public static final int[] styleable15;
    public static final int[] styleable16;
    public static final int[] styleable17;
    public static final int[] styleable18;
    public static final int[] styleable19;
    public static final int[] styleable20;
    public static final int[] styleable21;
    public static final int[] styleable22;
    public static final int[] styleable23;
    public static final int[] styleable24;
    public static final int[] styleable25;
    public static final int[] styleable26;
    public static final int[] styleable27;
    public static final int[] styleable28;
    public static final int[] styleable29;
    public static final int[] styleable30;
    public static final int[] styleable31;

    static {
        // Positions follow this order, e.g. 2130968984 sits at index 3 here, so inserting an entry
        // before it would shift that index and every later one.
        styleable1 = new int[]{16842964, 16843919, 16844096, 2130968984, 2130969007, 2130969261, 2130969262, 2130969597};
        styleable2 = new int[]{2130969257, 2130969258, 2130969259};
        // Twenty-two entries; its last two values, 2130969516 and 2130969519, also appear in
        // styleable4, styleable9, styleable14 and styleable30, and alone make up styleable20.
        styleable3 = new int[]{16843039, 16843040, 16843840, 2130968660, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968684, 2130968685, 2130968686, 2130969086, 2130969306, 2130969307, 2130969308, 2130969425, 2130969427, 2130969428, 2130969431, 2130969516, 2130969519};
        // Forty-two entries, the second-largest table; each array literal is a separate object, so
        // editing a shared value here leaves the copies in other arrays unchanged.
        styleable4 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968752, 2130968753, 2130968757, 2130968758, 2130968760, 2130968761, 2130968762, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968775, 2130968776, 2130968777, 2130968779, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968998, 2130969098, 2130969117, 2130969121, 2130969492, 2130969516, 2130969519, 2130969547, 2130969698, 2130969715};
        styleable5 = new int[]{2130968751, 2130968771, 2130968772, 2130968773, 2130969513, 2130969565, 2130969566};
        styleable6 = new int[]{2130968794, 2130968797};
        styleable7 = new int[]{2130968795, 2130969337, 2130969514};
        styleable8 = new int[]{2130968676, 2130968677};
        styleable9 = new int[]{16842766, 2130968660, 2130968661, 2130968691, 2130968984, 2130968998, 2130969029, 2130969030, 2130969098, 2130969115, 2130969351, 2130969464, 2130969492, 2130969516, 2130969519, 2130969547, 2130969790};
        // A single entry equal to index 0 of styleable8.
        styleable10 = new int[]{2130968676};
        styleable11 = new int[]{2130969170, 2130969265};
        styleable12 = new int[]{16843017, 16843264, 2130969083};
        styleable13 = new int[]{16843296, 2130969562, 2130969563};
        styleable14 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661, 2130968911, 2130968984, 2130969116, 2130969118, 2130969119, 2130969120, 2130969122, 2130969123, 2130969492, 2130969516, 2130969519, 2130969599, 2130969600};
        styleable15 = new int[]{2130968750, 2130969513, 2130969566};
        styleable16 = new int[]{16843277, 2130968937, 2130968938, 2130968939, 2130968940, 2130969410, 2130969476, 2130969822, 2130969823, 2130969824};
        styleable17 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969151, 2130969163, 2130969164, 2130969171, 2130969172, 2130969176};
        styleable18 = new int[]{2130968724, 2130968744, 2130969791};
        // styleable18 without its middle value 2130968744, so 2130969791 sits at index 2 there but
        // at index 1 here.
        styleable19 = new int[]{2130968724, 2130969791};
        styleable20 = new int[]{2130969516, 2130969519};
        styleable21 = new int[]{16843958, 16844159, 2130969264};
        // Differs from styleable21 only at index 0; indices 1 and 2 hold the same two values in
        // both.
        styleable22 = new int[]{16842804, 16844159, 2130969264};
        styleable23 = new int[]{2130969284, 2130969286, 2130969404, 2130969608, 2130969743};
        // A single entry that also sits at index 1 of styleable7.
        styleable24 = new int[]{2130969337};
        styleable25 = new int[]{2130968683};
        styleable26 = new int[]{2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916};
        styleable27 = new int[]{16843039, 2130968615, 2130968634, 2130968657, 2130968660, 2130968661, 2130968984, 2130969347};
        styleable28 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969071, 2130969080, 2130969653, 2130969708};
        styleable29 = new int[]{2130969703};
        // The largest table, sixty-seven entries: seven smaller values, then long runs of
        // consecutive identifiers such as 2130968699 through 2130968709.
        styleable30 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969008, 2130969093, 2130969094, 2130969095, 2130969096, 2130969107, 2130969108, 2130969109, 2130969110, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969448, 2130969449, 2130969450, 2130969460, 2130969461, 2130969462, 2130969516, 2130969519, 2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969612, 2130969613, 2130969614};
        styleable31 = new int[]{16842804, 2130968996, 2130968997};
    }
}
