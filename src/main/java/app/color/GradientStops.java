/*
 * Holds parallel arrays of gradient colors and their stop positions, where index i of one matches
 * index i of the other.
 */
package app.color;

import java.util.List;

public final class GradientStops {

    public final int[] colors;
    public final float[] positions;

    /**
     * Copies by the index range of colors, so positions must have at least as many entries or get
     * throws; a null element fails on unboxing.
     */
    public GradientStops(List<Integer> colors, List<Float> positions) {
        int arraySize = colors.size();
        this.colors = new int[arraySize];
        this.positions = new float[arraySize];
        for (int i = 0; i < arraySize; i++) {
            this.colors[i] = colors.get(i);
            this.positions[i] = positions.get(i);
        }
    }

    /**
     * These stops are spread evenly: two colors sit at 0 and 1, and three sit at 0, 0.5 and 1.
     */
    public GradientStops(int color1, int color2) {
        this.colors = new int[]{color1, color2};
        this.positions = new float[]{0.0f, 1.0f};
    }

    public GradientStops(int color1, int color2, int color3) {
        this.colors = new int[]{color1, color2, color3};
        this.positions = new float[]{0.0f, 0.5f, 1.0f};
    }
}
