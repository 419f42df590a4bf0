/*
 * Scores runs of equal cells in a ZXing ByteMatrix, and checks whether a span of a row or column
 * holds no cell equal to 1. computeRunPenalty scans rows, or columns when isHorizontal is false,
 * by swapping which index is the outer one.
 */
package app.player;

import com.google.zxing.qrcode.encoder.ByteMatrix;

public final class MaskPenaltyUtil {
    public static int computeRunPenalty(ByteMatrix byteMatrix, boolean isHorizontal) {
        int height = isHorizontal ? byteMatrix.getHeight() : byteMatrix.getWidth();
        int width = isHorizontal ? byteMatrix.getWidth() :byteMatrix.getHeight();
        byte[][] array = byteMatrix.getArray();
        int penalty = 0;
        for (int i = 0; i < height; i++) {
            byte previous = -1;
            int runLength = 0;
            for (int j = 0; j < width; j++) {
                byte current = isHorizontal ? array[i][j] : array[j][i];
                if (current == previous) {
                    runLength++;
                } else {
                    // A run is scored when it ends: 3 for five cells plus 1 for each extra cell,
                    // so a run of 7 adds (7 - 5) + 3 = 5.
                    if (runLength >= 5) {
                        penalty += (runLength - 5) + 3;
                    }
                    runLength = 1;
                    previous = current;
                }
            }
            // The last run of a line never meets a change of value inside the loop, so it is
            // scored here.
            if (runLength >= 5) {
                penalty += (runLength - 5) + 3;
            }
        }
        return penalty;
    }

    public static boolean isRowClear(byte[] row, int from, int to) {
        // The range [from, to) is clipped to the row, so an out-of-range or empty span returns
        // true.
        for (int index = Math.max(from, 0);
             index < Math.min(to, row.length); index++) {
            if (row[index] == 1) {
                return false;
            }
        }
        return true;
    }

    public static boolean isColumnClear(byte[][] array, int column, int from, int to) {
        int start = Math.max(from, 0);
        for (int index = start; index < Math.min(to, array.length); index++) {
            if (array[index][column] == 1) {
                return false;
            }
        }
        return true;
    }
}
