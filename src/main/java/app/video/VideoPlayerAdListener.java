/*
 * Ad callback that ends a VideoPlayerActivityVariation once any ad status arrives, ignoring the
 * status value. Kind 0 posts a PlayerReleaseTask of kind 1, which releases the player and
 * finishes; any other kind posts kind 0, which only finishes.
 */
package app.video;

import free.download.allvideodownloader.privatebrowser.custom.GGIAdListener;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.PlaybackIconsAdapterConstruct;
import free.download.allvideodownloader.privatebrowser.localvideoplayer.videoplayer.VideoPlayerActivityVariation;

public final class VideoPlayerAdListener implements GGIAdListener, PlaybackIconsAdapterConstruct.OnItemClickListener {
    public final VideoPlayerActivityVariation activity;
    public final int kind;

    @Override
    public void AdStatusListener(int status) {
        int i2 = this.kind;
        if (i2 == 0) {
            VideoPlayerActivityVariation videoPlayerActivityVariation = this.activity;
            // runOnUiThread runs the task at once when already on the UI thread and queues it
            // there otherwise, so the finish happens on the UI thread whichever thread reports the
            // ad.
            videoPlayerActivityVariation.runOnUiThread(new PlayerReleaseTask(videoPlayerActivityVariation, 1));
        } else {
            VideoPlayerActivityVariation videoPlayerActivityVariation2 = this.activity;
            videoPlayerActivityVariation2.runOnUiThread(new PlayerReleaseTask(videoPlayerActivityVariation2, 0));
        }
    }

    public VideoPlayerAdListener(VideoPlayerActivityVariation videoPlayerActivityVariation, int kind) {
        this.kind = kind;
        this.activity = videoPlayerActivityVariation;
    }
}
