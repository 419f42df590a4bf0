/*
 * Geometry helpers that move, resize or extend Android rectangles in place rather than returning
 * new ones.
 */
package free.download.allvideodownloader.privatebrowser.screenshot.utils;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectUtil {

    /**
     * Moves the rect so that its center turns by angle degrees around (centerX, centerY), keeping
     * its size; a center at (10, 0) turned 90 degrees about the origin ends at (0, 10).
     */
    public static void rotateRect(RectF rect, float centerX, float centerY, float angle) {

        float initialCenterX = rect.centerX();
        float initialCenterY = rect.centerY();

        float s = (float) Math.sin(Math.toRadians(angle));
        float c = (float) Math.cos(Math.toRadians(angle));

        // translate point back to origin:
        initialCenterX -= centerX;
        initialCenterY -= centerY;

        // rotate point
        float xnew = initialCenterX * c - initialCenterY * s;
        float ynew = initialCenterX * s + initialCenterY * c;

        // translate point back:
        initialCenterX = xnew + centerX;
        initialCenterY = ynew + centerY;

        rect.offset(initialCenterX - rect.centerX(), initialCenterY
                - rect.centerY());
    }

    /**
     * Scales width and height about the rect's center; a 100-wide rect at left 0 with scale 2
     * becomes 200 wide, from -50 to 150.
     */
    public static void scaleRect(RectF mContentRect, float scale) {


        final float currentWidthD = mContentRect.width();
        float newWidthD = currentWidthD * scale;

        final float currentHeightD = mContentRect.height();
        float newHeightD = currentHeightD * scale;

        float newLeft = mContentRect.left - (newWidthD - currentWidthD) / 2;
        float newTop = mContentRect.top - (newHeightD - currentHeightD) / 2;

        mContentRect.left = newLeft;
        mContentRect.top = newTop;
        mContentRect.right = newWidthD + newLeft;
        mContentRect.bottom = newHeightD + newTop;

    }
    /**
     * Grows rect to also cover rc placed below it: the width becomes the larger of the two, and
     * the bottom drops by at least 60 plus fixed. Rect (0,0,100,50) with a 40-high rc and fixed 10
     * ends at bottom 120.
     */
    public static void rectAddV(Rect rect, Rect rc,int fixed) {

        if(rect==null || rc==null)
            return;

        int left = rect.left, top = rect.top, right = rect.right, bottom = rect.bottom;

        if (rect.width() > rc.width()) {
            right = right;
        } else {
            right = left + rc.width();
        }

        bottom = bottom + Math.max(rc.height(), 60) + fixed;

        rect.set(left, top, right, bottom);
    }

}
