/*
 * Converts between packed ARGB colors and the CAM16 appearance model under
 * ViewingConditions.DEFAULT, and also derives the CAM16-UCS J*, a*, b* coordinates. fromArgb runs
 * the forward chain: linearized sRGB to XYZ, XYZ to cone responses, per-channel adaptation,
 * nonlinear compression, then opponent signals, hue, lightness J and chroma C. fromJch builds the
 * same stored values directly from J, C and hue. toArgb reverses the forward chain step by step
 * back to XYZ, for any ViewingConditions passed in.
 */
package app.color;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

// A color in the CAM16 appearance model, with its CAM16-UCS coordinates.
public class Cam16Color {
    /**
     * Hue angle in degrees; fromArgb keeps it in [0, 360), while fromJch stores its argument as
     * given.
     */
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * jStar, aStar and bStar are the CAM16-UCS coordinates; toArgb reads only hue, chroma and
     * lightness.
     */
    public final float jStar;
    public final float aStar;
    public final float bStar;

    public Cam16Color(float hue, float chroma, float lightness, float q, float m, float s, float jStar, float aStar,
               float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.jStar = jStar;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    public static Cam16Color fromArgb(int argb) {
        ViewingConditions s = ViewingConditions.DEFAULT;
        float linR = ColorMatrices.linearize(Color.red(argb));
        float linG = ColorMatrices.linearize(Color.green(argb));
        float linB = ColorMatrices.linearize(Color.blue(argb));
        float[] xyz = {
                linR * ColorMatrices.rgbToXyz[0][0] + linG * ColorMatrices.rgbToXyz[0][1] + linB * ColorMatrices.rgbToXyz[0][2],
                linR * ColorMatrices.rgbToXyz[1][0] + linG * ColorMatrices.rgbToXyz[1][1] + linB * ColorMatrices.rgbToXyz[1][2],
                linR * ColorMatrices.rgbToXyz[2][0] + linG * ColorMatrices.rgbToXyz[2][1] + linB * ColorMatrices.rgbToXyz[2][2]
        };
        float rC = xyz[0] * ColorMatrices.xyzToCone[0][0] + xyz[1] * ColorMatrices.xyzToCone[0][1] + xyz[2] * ColorMatrices.xyzToCone[0][2];
        float gC = xyz[0] * ColorMatrices.xyzToCone[1][0] + xyz[1] * ColorMatrices.xyzToCone[1][1] + xyz[2] * ColorMatrices.xyzToCone[1][2];
        float bC = xyz[0] * ColorMatrices.xyzToCone[2][0] + xyz[1] * ColorMatrices.xyzToCone[2][1] + xyz[2] * ColorMatrices.xyzToCone[2][2];
        // Scaling each cone response by rgbScaling applies the viewing conditions' chromatic
        // adaptation; toArgb divides by the same factors to undo it.
        float rD = s.rgbScaling[0] * rC;
        float gD = s.rgbScaling[1] * gC;
        float bD = s.rgbScaling[2] * bC;
        // Compression works on the absolute value so the fractional power never sees a negative
        // base; the next step restores the sign, and 0 stays 0 because Math.signum(0) is 0.
        float rAF = (float) Math.pow((s.fl * Math.abs(rD)) / 100.0, 0.42);
        float gAF = (float) Math.pow((s.fl * Math.abs(gD)) / 100.0, 0.42);
        float bAF = (float) Math.pow((s.fl * Math.abs(bD)) / 100.0, 0.42);
        float rA = (400.0f * Math.signum(rD) * rAF) / (rAF + 27.13f);
        float gA = (400.0f * Math.signum(gD) * gAF) / (gAF + 27.13f);
        float bA = (400.0f * Math.signum(bD) * bAF) / (bAF + 27.13f);
        // These are the opponent red-green (a) and yellow-blue (b) signals, u for the chroma
        // denominator, and p2, the achromatic response that sets lightness.
        float a = (float) ((11.0 * rA) + (-12.0 * gA) + bA) / 11.0f;
        float b = (float) (rA + gA - (2.0 * bA)) / 9.0f;
        float u = ((20.0f * rA) + (20.0f * gA) + (21.0f * bA)) / 20.0f;
        float p2 = ((40.0f * rA) + (20.0f * gA) + bA) / 20.0f;
        float atanDegrees = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        // Math.atan2 returns values from -180 to 180, so negative angles are shifted up; for
        // example b = -1, a = 0 gives -90 and a hue of 270.
        float hue = atanDegrees < 0.0f ? atanDegrees + 360.0f : atanDegrees >= 360.0f ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = (3.1415927f * hue) / 180.0f;
        float ac = p2 * s.nbb;
        // Black gives ac = 0, so J = 0, t = 0 and C = 0, with no division by zero because the t
        // denominator is at least 0.305.
        float J = 100.0f * (float) Math.pow(ac / s.aw, s.c * s.z);
        float Q = (s.aw + 4.0f) * (4.0f / s.c * (float) Math.sqrt(J / 100.0f)) * s.fLRoot;
        // Hues below 20.14 are lifted by 360 before the eccentricity term; for example, hue 10 is
        // evaluated at 370 degrees.
        float eHue = (float) (Math.cos((hue < 20.14 ? 360.0f + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8) * 0.25f;
        // 3846.1538 is 50000/13; t scales the opponent magnitude sqrt(a² + b²) by the eccentricity
        // and surround factors.
        float t = eHue * 3846.1538f * s.nc * s.ncb * (float) Math.sqrt((b * b) + (a * a)) / (u + 0.305f);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, s.n), 0.73) * (float) Math.pow(t, 0.9);
        float C = alpha * (float) Math.sqrt(J / 100.0);
        float M = C * s.fLRoot;
        float s2 = (float) Math.sqrt((alpha * s.c) / (s.aw + 4.0f)) * 50.0f;

        // UCS lightness: J = 50 gives 85 / 1.35 ≈ 62.96, and J = 0 stays 0.
        float jstar = (1.7f * J) / (0.007f * J + 1.0f);
        // 43.85965 is 1/0.0228, so M = 0 gives M* = 0, and a* and b* are both 0 for neutral grays.
        float mstar = (float) Math.log(0.0228f * M + 1.0f) * 43.85965f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, C, J, Q, M, s2, jstar, astar, bstar);
    }

    /**
     * j is lightness on a 0–100 scale and h is in degrees; neither is clamped or wrapped.
     */
    public static Cam16Color fromJch(float j, float c, float h) {
        ViewingConditions s = ViewingConditions.DEFAULT;
        double jRatio = j / 100.0;
        float q = (s.aw + 4.0f) * (4.0f / s.c * (float) Math.sqrt(jRatio));
        float m = c * s.fLRoot;
        float s2 = (float) Math.sqrt(c / (float) Math.sqrt(jRatio) * s.c / (s.aw + 4.0f)) * 50.0f;
        float jstar = (1.7f * j) / ((0.007f * j) + 1.0f);
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        double hueRadians = (3.1415927f * h) / 180.0f;
        float ax = mstar * (float) Math.cos(hueRadians);
        float bx = mstar * (float) Math.sin(hueRadians);
        return new Cam16Color(h, c, j, q * s.fLRoot, m, s2, jstar, ax, bx);
    }

    public int toArgb(ViewingConditions s) {
        // alpha is forced to 0 when chroma or lightness is 0, which keeps the division by
        // sqrt(J/100) from dividing by zero.
        float alpha = (chroma == 0.0f || lightness == 0.0f) ? 0.0f : chroma / (float) Math.sqrt(lightness / 100.0);
        // The exponent 1.111… is 1/0.9, which undoes the pow(t, 0.9) of the forward path.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, s.n), 0.73), 1.1111111111111112);
        double hueRadians = (3.1415927f * hue) / 180.0f;
        float p1 = 0.25f * ((float) (Math.cos(hueRadians + 2.0) + 3.8));
        // ac rebuilds the achromatic response from J by inverting J = 100·(ac/aw)^(c·z).
        float ac = s.aw * (float) Math.pow(lightness / 100.0, 1.0 / s.c / s.z);
        float p2 = 3846.1538f * p1 * s.nc * s.ncb;
        float p3 = ac / s.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        float gamma = (23.0f * (p3 + 0.305f) * t) / (((23.0f * p2) + (11.0f * t * hCos)) + (108.0f * t * hSin));
        float a = gamma * hCos;
        float b = gamma * hSin;
        // These weights solve the forward a, b and p2 equations back for the three post-adaptation
        // responses.
        float rA = (((460.0f * p3) + (451.0f * a)) + (288.0f * b)) / 1403.0f;
        float gA = (((460.0f * p3) - (891.0f * a)) - (261.0f * b)) / 1403.0f;
        float bA = (((460.0f * p3) - (220.0f * a)) - (6300.0f * b)) / 1403.0f;
        double p8_rC = (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA));
        // When |rA| exceeds 400 the ratio turns negative; clamping it to 0 keeps pow from
        // returning NaN and gives a zero cone response. The exponent 2.3809… is 1/0.42.
        float rCBase = (float) Math.max(0.0, p8_rC);
        float rC = Math.signum(rA) * (100.0f / s.fl) * (float) Math.pow(rCBase, 2.380952380952381);
        double p8_gC = (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA));
        float gCBase = (float) Math.max(0.0, p8_gC);
        float gC = Math.signum(gA) * (100.0f / s.fl) * (float) Math.pow(gCBase, 2.380952380952381);
        double p8_bC = (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA));
        float bCBase = (float) Math.max(0.0, p8_bC);
        float bC = Math.signum(bA) * (100.0f / s.fl) * (float) Math.pow(bCBase, 2.380952380952381);
        float rF = rC / s.rgbScaling[0];
        float gF = gC / s.rgbScaling[1];
        float bF = bC / s.rgbScaling[2];
        float[][] coneToXyz = ColorMatrices.coneToXyz;
        float x = (coneToXyz[0][0] * rF) + (coneToXyz[0][1] * gF) + (coneToXyz[0][2] * bF);
        float y = (coneToXyz[1][0] * rF) + (coneToXyz[1][1] * gF) + (coneToXyz[1][2] * bF);
        float z = (coneToXyz[2][0] * rF) + (coneToXyz[2][1] * gF) + (coneToXyz[2][2] * bF);
        // ColorUtils.XYZToColor turns the XYZ triple back into an sRGB color int.
        return ColorUtils.XYZToColor(x, y, z);
    }
}
