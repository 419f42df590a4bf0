package runnables;

import android.view.View;
import android.widget.ImageView;

import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;

/**
 * Posted shortly after a volume, brightness or seek drag ends: the level indicators go away, and
 * the controls go back to what a tap would have left (centre button with the controls, bottom
 * bar hidden without them).
 */
public final class DelayedViewsRunnable implements Runnable {
    public final VideoPlayerActivityVariation activity;
    public final View volumeContainer;
    public final View brightnessContainer;
    public final View bottomView;
    public final ImageView centerButton;

    public DelayedViewsRunnable(VideoPlayerActivityVariation activity, View volumeContainer, View brightnessContainer, View bottomView, ImageView centerButton) {
        this.activity = activity;
        this.volumeContainer = volumeContainer;
        this.brightnessContainer = brightnessContainer;
        this.bottomView = bottomView;
        this.centerButton = centerButton;
    }

    /**
     * Reads controlsVisible when it runs, not when posted, so a tap during the delay decides which
     * branch is taken.
     */
    @Override
    public void run() {
        // Both indicators are hidden whichever drag ended, since the runnable does not record
        // which one it was.
        volumeContainer.setVisibility(View.GONE);
        brightnessContainer.setVisibility(View.GONE);
        // A seek drag shows the controls but hides the centre button while it runs.
        if (activity.controlsVisible) {
            centerButton.setVisibility(View.VISIBLE);
        } else {
            // The centre button is left untouched here.
            bottomView.setVisibility(View.GONE);
        }
    }
}
