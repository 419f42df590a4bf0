/*
 * Draws a rounded vertical track and, over it, a level filled from the bottom in proportion to
 * progress over maxProgress. setProgress stores the value, redraws and hands it to the listener,
 * while setMaxprogress only redraws.
 */
package free.download.allvideodownloader.privatebrowser.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical level bar for the player's volume and brightness. The player drives it from its own
 * swipe handling; the bar only draws the level and reports every change to its listener.
 */
public class PlayView extends View {
    /**
     * At zero or below, onDraw draws the track alone and no level.
     */
    public int maxProgress = 100;
    /**
     * Not clamped when set; onDraw clamps it to 0..maxProgress.
     */
    public int progress = 0;
    public PlayerProgressListener progressListener;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public PlayView(Context context) {
        this(context, null);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66FFFFFF);
        levelPaint.setColor(0xFFFFFFFF);
    }

    public int getMaxprogess() {
        return maxProgress;
    }

    public void setMaxprogress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        // Fires on every call, even when the value has not changed.
        if (progressListener != null) {
            progressListener.onchange(progress);
        }
    }

    public void setOnsoundProgressChangeListner(PlayerProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width rounds the ends fully on a bar taller than wide.
        float radius = getWidth() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (maxProgress > 0) {
            // The level fills from the bottom up.
            float level = Math.max(0, Math.min(progress, maxProgress)) / (float) maxProgress;
            // With height 200 and progress 30 of 100, level is 0.3 and the top is 140, so the
            // bottom 60 pixels fill.
            rect.set(0, getHeight() * (1 - level), getWidth(), getHeight());
            canvas.drawRoundRect(rect, radius, radius, levelPaint);
        }
    }
}
