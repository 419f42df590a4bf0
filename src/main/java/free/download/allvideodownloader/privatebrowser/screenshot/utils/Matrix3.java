/*
 * Holds a 3x3 float matrix as nine values, with a copy and an inverse limited to
 * scale-plus-translation matrices.
 */
package free.download.allvideodownloader.privatebrowser.screenshot.utils;

public class Matrix3 {

    public float[] values = new float[9];

    public Matrix3() {}


    public Matrix3 copy() {
        return new Matrix3(getValues());
    }


    public float[] getValues() {
        float[] output = new float[9];

        System.arraycopy(values, 0, output, 0, 9);

        return output;
    }

    /**
     * Reads only the scales at 0 and 4 and the translations at 2 and 5, ignoring the rest; scale 2
     * with translation 10 gives scale 0.5 and translation -5. Both scales must be nonzero.
     */
    public Matrix3 inverseMatrix() {
        Matrix3 inverse = copy();
        float[] inv = inverse.getValues();

        float a = inv[0], d = inv[4];
        inverse.setValues((new float[] {
                1f / a, 0f, inv[2] / a * -1,
                0f, 1f / d, inv[5] / d * -1,
                0f, 0f, 1f
        }));

        return inverse;
    }

    /**
     * Copies as many entries as newValues holds, so more than nine throws and fewer leave the rest
     * unchanged.
     */
    public void setValues(float[] newValues) {
        int length = newValues.length;

        for (int x = 0; x < length; x++) {
            values[x] = newValues[x];
        }
    }


    public Matrix3(float[] data) {
        this();
        setValues(data);
    }

}
