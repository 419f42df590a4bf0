/*
 * Runs one of two actions on VideoLinksActivity. VideoLinksListener's ad callback posts it to the
 * UI thread, with the mode picking the action.
 */
package app.listeners;

import android.content.Intent;

import free.download.allvideodownloader.privatebrowser.activity.VideoDownloadedActivity;
import free.download.allvideodownloader.privatebrowser.activity.VideoLinksActivity;

// Mode 0 finishes VideoLinksActivity with an OK result, any other mode opens the downloaded videos.
public final class VideoLinksTask implements Runnable {
    public final int mode;
    public final VideoLinksActivity activity;

    public VideoLinksTask(VideoLinksActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The empty Intent carries no extras back to the caller.
                this.activity.setResult(-1, new Intent());
                this.activity.finish();
                break;
            default:
                // The links activity is not finished here, so it stays on the back stack under the
                // new screen.
                this.activity.startActivity(new Intent(this.activity, VideoDownloadedActivity.class));
                break;
        }
    }
}
