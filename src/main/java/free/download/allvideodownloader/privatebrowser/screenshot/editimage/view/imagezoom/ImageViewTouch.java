package free.download.allvideodownloader.privatebrowser.screenshot.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its picture and lets the user pinch to zoom, drag the zoomed picture and
 * double tap back to the fitted size. Glide loads straight into it like a plain ImageView.
 */
public class ImageViewTouch extends AppCompatImageView {
    // Fits the drawable into the view; the user's zoom and drag are kept apart so a new picture
    // or a new size only recomputes this part.
    public final Matrix baseMatrix = new Matrix();
    /**
     * This holds only the user's zoom and pan, applied after baseMatrix. The identity means the
     * fitted picture.
     */
    public final Matrix userMatrix = new Matrix();
    /**
     * This is base followed by user, rebuilt on every change, and it is the only matrix given to
     * setImageMatrix.
     */
    public final Matrix displayMatrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    /**
     * The limit is relative to the fitted size: 4 means four times the fitted picture, not four
     * times the bitmap's pixels.
     */
    public static final float MAX_ZOOM = 4f;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setImageMatrix takes effect only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getUserScale();
                float factor = detector.getScaleFactor();
                // Zoom stays between the fitted size and MAX_ZOOM times it.
                if (current * factor < 1f) {
                    // Worked example: at 1.5x a pinch factor of 0.5 would give 0.75, so the factor
                    // becomes 1/1.5 ≈ 0.667 and the zoom lands exactly on 1.
                    factor = 1f / current;
                } else if (current * factor > MAX_ZOOM) {
                    factor = MAX_ZOOM / current;
                }
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging only moves a zoomed picture.
                if (getUserScale() > 1f) {
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                userMatrix.reset();
                applyMatrix();
                return true;
            }
        });
    }

    public float getUserScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // userMatrix is only scaled uniformly and translated, so MSCALE_X alone is the zoom.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts unzoomed.
        if (userMatrix != null) {
            userMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // baseMatrix depends on the view size, so it is rebuilt here while the user's zoom is
        // kept.
        applyMatrix();
    }

    public void applyMatrix() {
        Drawable drawable = getDrawable();
        // There is nothing to fit before layout or without a picture. Drawables without an
        // intrinsic size, such as a plain color (-1), are left unscaled.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(userMatrix);
        setImageMatrix(displayMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The event is always consumed so the detectors get the whole gesture, including the moves
        // after the first down.
        return true;
    }
}
